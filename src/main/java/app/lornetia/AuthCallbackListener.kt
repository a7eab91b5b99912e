/*
 * Bridges sign-in callbacks to a suspended coroutine. A success detaches this listener and resumes
 * the continuation once. A manual-mode failure reports the error code and restarts manual sign-in
 * from the report's completion callback, while failures of any other mode are ignored.
 */
package app.lornetia

import app.auth.AuthenticationException
import app.auth.AuthenticationInfo
import app.auth.SignInMode
import com.ixtenix.felis.authentication.Authentication
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class AuthCallbackListener(
    private val flow: LorneTiaImpl,
    private val continuation: CancellableContinuation<Unit>
) : Authentication.SignInCallback {

    override fun onSuccess(info: AuthenticationInfo) {
        flow.authentication.removeListener(this)

        // The isActive guard skips a continuation that was cancelled or already resumed, since a
        // second resume would throw.
        if (continuation.isActive) {
            continuation.resume(Unit)
        }
    }

    override fun onFailure(
        type: SignInMode,
        error: AuthenticationException
    ) {
        // Non-manual failures return at once, leaving the continuation suspended for a later
        // callback.
        if (type != SignInMode.MANUAL) return

        // A failure never resumes continuation; it only reports and then starts the manual sign-in again.
        if (continuation.isActive) {
            flow.authentication.reportScore(
                flow.activity,
                SignInMode.MANUAL,
                error.errorCode
            ) {
                flow.authentication.startManualSignIn(flow.activity)
            }
        }
    }
}
