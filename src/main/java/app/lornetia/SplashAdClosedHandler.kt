/*
 * Close callback that logs, ignores both arguments and resumes the waiting coroutine only while it
 * is still active.
 */
package app.lornetia

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class SplashAdClosedHandler(
    private val continuation: CancellableContinuation<Unit>
) : ((String, Boolean) -> Unit) {

    override fun invoke(p1: String, p2: Boolean) {
        LorneTiaLog.log("Splash ad closed")
        if (continuation.isActive) {
            continuation.resume(Unit)
        }
    }
}
