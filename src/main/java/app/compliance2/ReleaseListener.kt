/*
 * Stateless callback that only calls onConsentGranted, leaving any loadable flag untouched.
 */
package app.compliance2

import app.compliance.ComplianceListener

object ReleaseListener : (ComplianceListener) -> Unit {
    override fun invoke(listener: ComplianceListener) {
        listener.onConsentGranted()
    }
}
