/*
 * Ends a suspended wait on the privacy consent dialog: accepting resumes it, while declining
 * clears compliance data and calls finishAffinity without resuming.
 */
package app.lornetia

import app.compliance.ConsentCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class PrivacyConsentCallback(
    private val continuation: CancellableContinuation<Unit>,
    private val parent: LorneTiaImpl
) : ConsentCallback {
    override fun onDecline() {
        parent.compliance.clear()
        parent.activity.finishAffinity()
    }

    override fun onAccept() {
        // Skips resuming a cancelled or already-resumed continuation, which would otherwise throw.
        if (continuation.isActive) continuation.resume(Unit)
    }
}
