/*
 * Sets the owner's loadable flag to true before calling onError on the given listener.
 */
package app.compliance2

import app.compliance.ComplianceListener

class ActivateListener(val owner: ComplianceManager) : (ComplianceListener) -> Unit {
    override fun invoke(listener: ComplianceListener) {
        owner.loadable.set(true)
        listener.onError()
    }
}
