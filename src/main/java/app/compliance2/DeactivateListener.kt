/*
 * Clears the owner's loadable flag before notifying the given listener through onConsentRevoked.
 */
package app.compliance2

import app.compliance.ComplianceListener

class DeactivateListener(val owner: ComplianceManager) : (ComplianceListener) -> Unit {
    override fun invoke(listener: ComplianceListener) {
        owner.loadable.set(false)
        listener.onConsentRevoked()
    }
}
