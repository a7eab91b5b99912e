/*
 * Completion lambda that resolves a waiting deferred successfully, wrapping its stored request
 * code and its intent data, which may be null, into an ActivityResult.
 */
package app.felis.uid

import android.content.Intent
import kotlinx.coroutines.CompletableDeferred

class CompleteWithResultLambda(
    val requestCode: Int,
    val data: Intent?,
) : (CompletableDeferred<ActivityResultWaiter.ActivityResult>) -> Unit {
    override fun invoke(deferredResult: CompletableDeferred<ActivityResultWaiter.ActivityResult>) {
        deferredResult.complete(
            ActivityResultWaiter.ActivityResult(
                requestCode = requestCode,
                data = data,
            )
        )
    }
}
