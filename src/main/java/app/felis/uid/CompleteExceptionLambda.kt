/*
 * Completion lambda that holds a caller-chosen exception and passes it to completeExceptionally on
 * the deferred it is given.
 */
package app.felis.uid

import kotlinx.coroutines.CompletableDeferred

class CompleteExceptionLambda(
    private val exception: Throwable,
) : (CompletableDeferred<ActivityResultWaiter.ActivityResult>) -> Unit {
    override fun invoke(deferredResult: CompletableDeferred<ActivityResultWaiter.ActivityResult>) {
        deferredResult.completeExceptionally(exception)
    }
}
