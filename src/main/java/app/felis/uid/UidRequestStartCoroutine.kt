/*
 * Starts UidRequestActivity as a new task carrying the target intent and a fresh request code,
 * then suspends until the CompletableDeferred registered under that code is completed with the
 * activity result.
 */
package app.felis.uid

import android.content.Context
import android.content.Intent
import com.ixtenix.felis.core.info.uid.provider.UidRequestActivity
import kotlinx.coroutines.CompletableDeferred

internal suspend fun ActivityResultWaiter.startActivity(context: Context, intent: Intent): ActivityResultWaiter.ActivityResult {
    nextRequestCode++
    // Request codes wrap around before reaching Int.MAX_VALUE
    if (nextRequestCode == Int.MAX_VALUE) {
        nextRequestCode = 1
    }

    val deferred = CompletableDeferred<ActivityResultWaiter.ActivityResult>()
    // The deferred is registered before the activity starts, so a result that arrives quickly
    // still finds its waiter.
    pendingRequests[nextRequestCode] = deferred

    val requestIntent = Intent(context, UidRequestActivity::class.java).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    requestIntent.putExtra("argIntent", intent)
    requestIntent.putExtra("argReqCode", nextRequestCode)
    context.startActivity(requestIntent)
    return deferred.await()
}
