/*
 * Holds one deferred per request code for coroutines waiting on activity results. completeRequest
 * removes the entry for a code and hands it to a completion lambda, which resolves it with a
 * result or an exception.
 */
package app.felis.uid

import android.content.Intent
import android.util.SparseArray
import felis.provider.Logs
import kotlinx.coroutines.CompletableDeferred
import org.slf4j.Logger
import org.slf4j.MarkerFactory

class ActivityResultWaiter {
    private val logger: Logger = Logs.getLogger()

    var nextRequestCode: Int = 0

    class ActivityResult(
        val requestCode: Int,
        val data: Intent?,
    ) //  Class for intent response

    val pendingRequests = SparseArray<CompletableDeferred<ActivityResult>>()

    class ActivityCancelledException : Exception("Activity cancelled by user")
    class ActivityTimeoutException : Exception("Timeout while waiting for activity result")

    fun completeRequest(
        requestCode: Int,
        block: (CompletableDeferred<ActivityResult>) -> Unit,
    ) {
        pendingRequests.get(requestCode)?.also { pendingRequest ->
            logger.debug(MarkerFactory.getMarker("UID"), "Got activityResult: $requestCode")
            // The entry is removed before the block runs, so a repeated call for the same code
            // finds nothing and does nothing.
            pendingRequests.remove(requestCode)
            block(pendingRequest)
        }
    }
}
