/*
 * Produces a progress Flow for a splash screen, then shows a rewarded splash ad and suspends until
 * the ad flow ends. With no splashTimeout it emits 1 and completes. Otherwise it may first wait
 * for a pending ad result, capped by what remains of the configured load wait time and emitting
 * fractional progress meanwhile. It then waits for the activity to be RESUMED, emits 1, shows the
 * ad and waits for RESUMED again.
 */
package app.lornetia

import androidx.fragment.app.FragmentActivity
import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import app.di.inventory.splash.RewardedInventory
import app.utils.awaitLifecycleOwnerState
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.session.Session
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

class LorneTiaAds(
    private val activity: FragmentActivity,
    internal val splashAd: RewardedInventory,
    internal val billing: Billing,
    private val config: Config,
    internal val session: Session,
    internal val mainDispatcher: CoroutineDispatcher,
    var splashEnabled: Boolean
) {

    var splashTimeout: Long? = null

    /**
     * Awaited with a time cap before the ad is shown; when null, no wait happens.
     */
    var splashAdResult: CompletableDeferred<Unit>? = null

    fun showSplashAd(): Flow<Float> = channelFlow {
        // The local copy lets the null check smart-cast the mutable property.
        val splashTimeout = splashTimeout

        if (splashTimeout == null) {
            send(1F)
            return@channelFlow
        }

        if (splashAdResult != null) {
            config.getAds()?.splash?.loadWaitTime?.toLong()
                ?.takeIf { it > 0 }
                ?.let { loadWaitTime ->
                    // splashTimeout holds the elapsed realtime from which the wait time is counted
                    val remainingTimeoutToReachWaitTime =
                        loadWaitTime - SystemClock.elapsedRealtime().minus(splashTimeout)

                    if (remainingTimeoutToReachWaitTime > 0) {
                        LorneTiaLog.log("Wait splash ad for ${remainingTimeoutToReachWaitTime}ms")

                        // The progress job is a child of this scope, so the explicit cancel below
                        // is needed or the scope would wait for its loop to end.
                        coroutineScope {
                            val progressUpdateJob = async {
                                progressUpdate(remainingTimeoutToReachWaitTime)
                            }

                            // A timeout yields null and the result is not inspected, so the flow
                            // proceeds either way.
                            withTimeoutOrNull(remainingTimeoutToReachWaitTime) {
                                splashAdResult?.await()
                            }

                            progressUpdateJob.cancel()
                        }
                    }
                }
        }

        // Progress reaches 1 only once the activity is in the foreground.
        awaitLifecycleOwnerState(activity, Lifecycle.State.RESUMED)
        send(1F)

        showAndWait(splashAd)

        // The flow completes only after the activity is back in RESUMED once the ad is done.
        awaitLifecycleOwnerState(activity, Lifecycle.State.RESUMED)
    }

    private suspend fun ProducerScope<Float>.progressUpdate(splashAdDuration: Long) {
        val updateDuration = 300L
        var elapsedTime = 1F
        // For example, 1800ms gives 6 steps, sending 1/6 through 5/6 every 300ms. Durations under
        // 300ms give 0, and no progress is sent.
        val maxElapsedTime = (splashAdDuration / updateDuration).toInt()

        if (maxElapsedTime <= 0) return

        while (elapsedTime < maxElapsedTime && currentCoroutineContext().isActive) {
            delay(updateDuration)
            val progress = elapsedTime / maxElapsedTime
            send(progress)
            elapsedTime++
        }
    }

    private suspend fun showAndWait(ad: RewardedInventory) {
        suspendCancellableCoroutine { cancellableContinuation ->
            val showSuccess = ad.show(
                successCallback = SplashAdClosedHandler(cancellableContinuation),
                noFillCallback = SplashAdShowFailedHandler(cancellableContinuation)
            )

            // When show reports failure, the continuation is resumed here so the flow does not
            // hang waiting for a callback.
            if (!showSuccess) {
                LorneTiaLog.log("Splash ad unavailable")
                if (cancellableContinuation.isActive) {
                    cancellableContinuation.resume(Unit)
                }
            }
        }
    }
}
