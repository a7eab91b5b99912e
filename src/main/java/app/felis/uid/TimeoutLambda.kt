/*
 * Completion lambda that fails a waiting activity-result deferred with ActivityTimeoutException.
 */
package app.felis.uid

import kotlinx.coroutines.CompletableDeferred

val TimeoutLambda: (CompletableDeferred<ActivityResultWaiter.ActivityResult>) -> Unit =
    { deferredResult ->
        deferredResult.completeExceptionally(ActivityResultWaiter.ActivityTimeoutException())
    }
