/*
 * Completion lambda that fails a waiting activity-result deferred with ActivityCancelledException,
 * for passing to completeRequest.
 */
package app.felis.uid

import kotlinx.coroutines.CompletableDeferred

val CancelledLambda: (CompletableDeferred<ActivityResultWaiter.ActivityResult>) -> Unit =
    { deferredResult ->
        deferredResult.completeExceptionally(ActivityResultWaiter.ActivityCancelledException())
    }
