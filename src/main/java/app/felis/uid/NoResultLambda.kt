/*
 * Completion lambda that fails a waiting deferred with a plain Exception saying no activity result
 * arrived.
 */
package app.felis.uid

import kotlinx.coroutines.CompletableDeferred

val NoResultLambda: (CompletableDeferred<ActivityResultWaiter.ActivityResult>) -> Unit =
    { deferredResult ->
        deferredResult.completeExceptionally(Exception("Didn't receive activity result"))
    }
