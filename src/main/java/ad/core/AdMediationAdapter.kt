/*
 * Declares the contract an ad network adapter fulfils: its network name and placement ids, a setup
 * call that hands it a Context, a NetworkingService and four callbacks, an initialize step,
 * readiness and release, app lifecycle hooks, and load and show calls for each format. Fullscreen,
 * interstitial, rewarded, app-open, inline ad and native loading report through an
 * AdEventListener. Banners, MREC, the other native variants and the dialog ad report through an
 * AdRequestListener. Every Activity parameter is nullable, so implementations must cope with a
 * call that has no activity.
 */
package ad.core

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.ixtenix.inventory.api.o7.NetworkingService
import ad.core.callback.AdErrorListener
import ad.core.callback.AdItemCallback
import ad.core.callback.AdStateListener
import ad.core.callback.AdTrackingListener

interface AdMediationAdapter {

    // ── Required ────────────────────────────────────────────────────────

    val networkName: String?
    val placementIds: List<String>

    /**
     * Returns nothing, so the outcome of setup and later work reaches the caller through the
     * tracking, state, error and item callbacks given here, or through isReady.
     */
    fun setup(
        context: Context,
        networking: NetworkingService,
        trackingListener: AdTrackingListener,
        stateListener: AdStateListener,
        errorListener: AdErrorListener,
        itemCallback: AdItemCallback
    )

    /**
     * Takes its activity separately from the Context given to setup, and that activity may be
     * null.
     */
    fun initialize(activity: Activity?)

    val isReady: Boolean

    fun release()

    // ── Lifecycle ───────────────────────────────────────────────────────

    fun resume()

    fun pause()

    fun attach(activity: Activity?)

    fun suspend()

    fun stopAll()

    // ── Interstitial / Fullscreen ───────────────────────────────────────

    fun prepareFullscreen(activity: Activity?, listener: AdEventListener)

    fun showFullscreen(activity: Activity?, listener: AdEventListener)

    fun loadInterstitial(activity: Activity?, listener: AdEventListener)

    fun showInterstitialForced(activity: Activity?, listener: AdEventListener)

    // ── Banner ───────────────────────────────────────────────────────────

    fun showBanner(activity: Activity?, container: ViewGroup, listener: AdRequestListener)

    /**
     * Banner and MREC calls are the only ones given a non-null ViewGroup container; the other
     * formats get just the activity and listener.
     */
    fun showBannerTop(activity: Activity?, container: ViewGroup, listener: AdRequestListener)

    fun showBannerBottom(activity: Activity?, container: ViewGroup, listener: AdRequestListener)

    fun showBannerInline(activity: Activity?, container: ViewGroup, listener: AdRequestListener)

    fun showMrec(activity: Activity?, container: ViewGroup, listener: AdRequestListener)

    // ── Inline ──────────────────────────────────────────────────────────────────

    fun showInlineAd(activity: Activity?, listener: AdEventListener)

    fun showNativeOverlay(activity: Activity?, listener: AdRequestListener)

    /**
     * Receives the caller's views keyed by String name together with the listener; no container is
     * passed.
     */
    fun bindNativeViews(activity: Activity?, listener: AdRequestListener, views: Map<String, View>)

    // ── Native ──────────────────────────────────────────────────────────

    fun showNativeInline(activity: Activity?, listener: AdRequestListener)

    fun showNativeCard(activity: Activity?, listener: AdRequestListener)

    fun showNative(activity: Activity?, listener: AdRequestListener)

    fun showNativeFeed(activity: Activity?, listener: AdRequestListener)

    /**
     * Loads native ad content; the native inventory's load reports through the listener.
     */
    fun loadNative(activity: Activity?, listener: AdEventListener)

    // ── Rewarded ────────────────────────────────────────────────────────

    fun showRewarded(activity: Activity?, listener: AdEventListener)

    fun showRewardedVideo(activity: Activity?, listener: AdEventListener)

    fun loadRewarded(activity: Activity?, listener: AdEventListener)

    // ── App Open ────────────────────────────────────────────────────────

    fun showAppOpen(activity: Activity?, listener: AdEventListener)

    fun loadAppOpen(activity: Activity?, listener: AdEventListener)

    // ── Dream Bubble ────────────────────────────────────────────────────

    fun showDialogAd(activity: Activity?, listener: AdRequestListener)

    fun isBubbleVisible(): Boolean

    fun closeDreamBubble()

    // ── Cache ───────────────────────────────────────────────────────────

    fun clearCache()

}
