/*
 * Show-failure callback that logs, ignores its message and resumes the waiting coroutine only if
 * it is still active.
 */
package app.lornetia

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class SplashAdShowFailedHandler(
    private val continuation: CancellableContinuation<Unit>
) : ((String) -> Unit) {

    override fun invoke(p1: String) {
        LorneTiaLog.log("Splash ad show failed")
        if (continuation.isActive) {
            continuation.resume(Unit)
        }
    }
}
