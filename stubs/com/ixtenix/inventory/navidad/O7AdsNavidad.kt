// Stand-in for the Navidad ad mediation SDK (com.ixtenix.inventory.navidad.O7AdsNavidad; the ad networks
// are not rebuilt): it loads and shows nothing from any network. Every load reports an (empty) ad loaded,
// every full-screen show reports the ad shown and at once closed, banners/native/MREC views stay empty.
// The dangerous permissions its networks ask for (`placementIds`, which the permissions request reads) are
// the list set in `networkPermissions`: none unless a run names them.
// Registered for ServiceLoader in META-INF/services/ad.core.AdMediationAdapter.
package com.ixtenix.inventory.navidad

import ad.core.AdEventListener
import ad.core.AdMediationAdapter
import ad.core.AdRequestListener
import ad.core.callback.AdErrorListener
import ad.core.callback.AdItemCallback
import ad.core.callback.AdStateListener
import ad.core.callback.AdTrackingListener
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.ixtenix.inventory.api.o7.NetworkingService

class O7AdsNavidad : AdMediationAdapter {

    override val networkName: String = "stand-in"
    override val placementIds: List<String> get() = networkPermissions

    override var isReady: Boolean = false
        private set

    /** Every call the inventories made, in order (e.g. "load:showAppOpen"), for a host to inspect. */
    val calls: MutableList<String> = mutableListOf()

    override fun setup(
        context: Context,
        networking: NetworkingService,
        trackingListener: AdTrackingListener,
        stateListener: AdStateListener,
        errorListener: AdErrorListener,
        itemCallback: AdItemCallback
    ) {
        isReady = true
    }

    override fun initialize(activity: Activity?) { calls += "initialize" }
    override fun release() { calls += "release" }
    override fun resume() { calls += "resume" }
    override fun pause() { calls += "pause" }
    override fun attach(activity: Activity?) { calls += "attach" }
    override fun suspend() { calls += "suspend" }
    override fun stopAll() { calls += "stopAll" }

    private fun load(name: String, listener: AdEventListener) {
        calls += "load:$name"
        listener.onAdLoaded()
    }

    private fun show(name: String, listener: AdRequestListener) {
        calls += "show:$name"
        listener.onAdShown(null, networkName, emptyMap())
        listener.onAdClosed(networkName, false)
    }

    private fun place(name: String) {
        calls += "place:$name"
    }

    override fun prepareFullscreen(activity: Activity?, listener: AdEventListener) = load("prepareFullscreen", listener)
    override fun showFullscreen(activity: Activity?, listener: AdEventListener) = load("showFullscreen", listener)
    override fun loadInterstitial(activity: Activity?, listener: AdEventListener) = load("loadInterstitial", listener)
    override fun showInterstitialForced(activity: Activity?, listener: AdEventListener) = load("showInterstitialForced", listener)
    override fun showInlineAd(activity: Activity?, listener: AdEventListener) = load("showInlineAd", listener)
    override fun loadNative(activity: Activity?, listener: AdEventListener) = load("loadNative", listener)
    override fun showRewarded(activity: Activity?, listener: AdEventListener) = load("showRewarded", listener)
    override fun showRewardedVideo(activity: Activity?, listener: AdEventListener) = load("showRewardedVideo", listener)
    override fun loadRewarded(activity: Activity?, listener: AdEventListener) = load("loadRewarded", listener)
    override fun showAppOpen(activity: Activity?, listener: AdEventListener) = load("showAppOpen", listener)
    override fun loadAppOpen(activity: Activity?, listener: AdEventListener) = load("loadAppOpen", listener)

    override fun showBanner(activity: Activity?, container: ViewGroup, listener: AdRequestListener) = place("showBanner")
    override fun showBannerTop(activity: Activity?, container: ViewGroup, listener: AdRequestListener) = place("showBannerTop")
    override fun showBannerBottom(activity: Activity?, container: ViewGroup, listener: AdRequestListener) = place("showBannerBottom")
    override fun showBannerInline(activity: Activity?, container: ViewGroup, listener: AdRequestListener) = place("showBannerInline")
    override fun showMrec(activity: Activity?, container: ViewGroup, listener: AdRequestListener) = place("showMrec")

    override fun showNativeOverlay(activity: Activity?, listener: AdRequestListener) = show("showNativeOverlay", listener)
    override fun bindNativeViews(activity: Activity?, listener: AdRequestListener, views: Map<String, View>) = place("bindNativeViews")
    override fun showNativeInline(activity: Activity?, listener: AdRequestListener) = show("showNativeInline", listener)
    override fun showNativeCard(activity: Activity?, listener: AdRequestListener) = show("showNativeCard", listener)
    override fun showNative(activity: Activity?, listener: AdRequestListener) = show("showNative", listener)
    override fun showNativeFeed(activity: Activity?, listener: AdRequestListener) = show("showNativeFeed", listener)
    override fun showDialogAd(activity: Activity?, listener: AdRequestListener) = show("showDialogAd", listener)

    companion object {
        /** The permissions the mediated networks of a run ask for; empty until a run (a test) sets them. */
        @Volatile @JvmStatic var networkPermissions: List<String> = emptyList()
    }

    override fun isBubbleVisible(): Boolean = false
    override fun closeDreamBubble() { calls += "closeDreamBubble" }
    override fun clearCache() { calls += "clearCache" }
}
