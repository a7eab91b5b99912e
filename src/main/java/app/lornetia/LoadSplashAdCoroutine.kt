/*
 * Starts loading a splash ad unless it is unavailable, this is the first session, or splash is
 * disabled for a paid user. Before loading it records the start time and a fresh deferred, and
 * either load outcome completes that deferred.
 */
package app.lornetia

import android.os.SystemClock
import kotlinx.coroutines.CompletableDeferred

internal class LoadSplashAdCoroutine(
    private val flow: LorneTiaAds
) {

    suspend operator fun invoke() {
        if (!flow.splashAd.isAvailable()) {
            return
        }

        if (flow.session.isFirstSession()) {
            return
        }

        // Only paid users with splash disabled skip the ad; for example, a paid user with
        // splashEnabled true still loads.
        if (!flow.splashEnabled && flow.billing.isPaidUser()) {
            return
        }

        LorneTiaLog.log("Load splash ad")
        // Start mark is elapsed realtime in milliseconds.
        flow.splashTimeout = SystemClock.elapsedRealtime()
        flow.splashAdResult = CompletableDeferred()

        // First callback: ad loaded, second callback: ad failed to load
        flow.splashAd.load(
            {
                LorneTiaLog.log("Splash ad loaded")
                // Both callbacks complete and clear the same deferred, so a waiter resumes on
                // either outcome and any later callback finds null.
                flow.splashAdResult?.let { result ->
                    result.complete(Unit)
                    flow.splashAdResult = null
                }
            },
            {
                LorneTiaLog.log("Splash ad load fail")
                flow.splashAdResult?.let { result ->
                    result.complete(Unit)
                    flow.splashAdResult = null
                }
            }
        )
    }
}
