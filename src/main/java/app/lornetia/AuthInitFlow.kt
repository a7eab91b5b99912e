/*
 * Awaits an initial sign-in and resumes the caller's continuation when it completes, or at once on
 * failure if retries are off. With retries on, an AuthenticationException is reported with its
 * error code under INIT mode, and the report callback asks the owner to start the flow again with
 * the same continuation. Any other error resumes the continuation with that exception.
 */
package app.lornetia

import app.auth.AuthenticationException
import app.auth.SignInMode
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class AuthInitFlow(
    private val owner: LorneTiaImpl,
    private val continuation: CancellableContinuation<Unit>,
    private val retryOnFailure: Boolean
) {
    suspend fun ensureInitializeSuccess() {
        // can result in Initialize success, or we keep trying not to move forward
        runCatching {
            owner.authentication.awaitSignIn(owner.activity)
        }.onSuccess {
            LorneTiaLog.log("Initialize authentication success")
            invokeOnSignInSuccess()
        }.onFailure { error ->
            if (!retryOnFailure) {
                // With retries disabled, a failure is treated like success so the caller moves on
                // unauthenticated.
                invokeOnSignInSuccess()
            } else if (error is AuthenticationException) {
                LorneTiaLog.log("Initialize authentication fail, reason: $error  display retry dialog")

                owner.authentication.reportScore(
                    owner.activity,
                    SignInMode.INIT,
                    error.errorCode
                ) {
                    // The same continuation is passed on so a later successful attempt resumes the
                    // original caller.
                    owner.ensureInitializeSuccessInternal(retryOnFailure, continuation)
                }
            } else {
                continuation.resumeWithException(error)
            }
        }
    }

    private fun invokeOnSignInSuccess() {
        // The guard skips a cancelled or already-resumed continuation.
        if (continuation.isActive) {
            continuation.resume(Unit)
        }
    }
}
