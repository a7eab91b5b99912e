/*
 * Collects the ad inventories given to its constructor and exposes them through the AdInventories
 * properties. It also observes the host lifecycle: on resume it calls the optional
 * AdMediationAdapter's initialize, and on pause its attach, each timed by the PerformanceTracker.
 * An Ads LiveData derived from the config is observed for the object's whole life, and each
 * non-null value resumes the adapter.
 */
package com.ixtenix.felis.inventory

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.inventory.banner.AdjustableBanner
import com.ixtenix.felis.inventory.banner.Banner
import com.ixtenix.felis.inventory.dreambubble.DreamBubble
import com.ixtenix.felis.inventory.nat.NativeInventory
import ad.core.AdMediationAdapter
import ad.core.callback.AdItemCallback
import app.performance.PerformanceTracker
import f.e.d.m.inventory.AdInventories
import f.e.d.m.inventory.ObserverAdapter
import app.zenmevia.ZenmeViaFullScreenInventory
import app.di.inventory.interstitial.Interstitial2
import app.di.inventory.manualnews.RewardedInventory
import app.interstitial.InterstitialInventory
import app.di.inventory.splash.RewardedInventory as SplashAdInventory

internal class InventoryImpl : AdInventories, DefaultLifecycleObserver {

    /**
     * Nullable providers come out as null from interstitial and promo when none was supplied.
     */
    private val manualNewsProvider: Interstitial2?
    private val zenmeViaProvider: InterstitialInventory?
    private val manualNews: RewardedInventory
    private val zenmeVia: ZenmeViaFullScreenInventory
    private val splashAd: SplashAdInventory
    private val nativeInventory: NativeInventory
    private val adProviderService: AdItemCallback

    /**
     * Every use goes through a safe call, so a null adapter turns the lifecycle, sound and config
     * hooks into no-ops and makes isReady false.
     */
    private val adController: AdMediationAdapter?
    private val activity: Activity
    private val performanceTracker: PerformanceTracker

    override val banner: Banner
    override val dreamBubble: DreamBubble

    constructor(
        banner: Banner,
        adjustableBanner: AdjustableBanner,
        manualNewsProvider: Interstitial2?,
        zenmeViaProvider: InterstitialInventory?,
        zenmeVia: ZenmeViaFullScreenInventory,
        manualNews: RewardedInventory,
        dreamBubble: DreamBubble,
        splashAd: SplashAdInventory,
        nativeInventory: NativeInventory,
        talkingTomAndFriendsTv: AdInventories.AdInventoriesMarker,
        adController: AdMediationAdapter?,
        adProviderService: AdItemCallback,
        activity: Activity,
        performanceTracker: PerformanceTracker,
        lifecycle: Lifecycle,
        config: Config,
    ) {
        this.banner = banner
        this.manualNewsProvider = manualNewsProvider
        this.zenmeViaProvider = zenmeViaProvider
        this.zenmeVia = zenmeVia
        this.manualNews = manualNews
        this.dreamBubble = dreamBubble
        this.splashAd = splashAd
        this.nativeInventory = nativeInventory
        this.adController = adController
        this.adProviderService = adProviderService
        this.activity = activity
        this.performanceTracker = performanceTracker
        // Registering can deliver catch-up events at once if the lifecycle is already resumed. The
        // fields onResume reads are therefore assigned above, before this call.
        lifecycle.addObserver(this)
        // The block runs getAds on the config, giving a LiveData of the Ads section, which may be
        // null.
        val liveData = config.asLiveData(
            block = {
                getAds()
            },
        )
        this.adsConfig = liveData
        // observeForever is not tied to a lifecycle, so values arrive whatever state the activity
        // is in.
        liveData.observeForever(
            ObserverAdapter {
                (it?:return@ObserverAdapter).apply {
                    adController?.resume()
                }
            }
        )
    }

    override fun setSoundEnabled(soundEnabled: Boolean) {
        // It has the same effect as a config update: the adapter is resumed.
        adController?.resume()
    }

    /**
     * These getters return the instances stored in the constructor, so every read yields the same
     * object.
     */
    override val offerwall: AdItemCallback get() = adProviderService
    override val appOpen: ZenmeViaFullScreenInventory get() = zenmeVia
    override val interstitial: Interstitial2? get() = manualNewsProvider
    override val rewardedVideo: RewardedInventory get() = manualNews
    override val promo: InterstitialInventory? get() = zenmeViaProvider
    override val nativeAd: NativeInventory get() = nativeInventory
    override val videoAd: SplashAdInventory get() = splashAd
    /**
     * Only checks that an adapter was supplied, not whether anything has loaded.
     */
    override val isReady: Boolean get() = adController != null

    override fun onResume(owner: LifecycleOwner) {
        performanceTracker.measure("OnResumeInventory") {
            // Measured under the "OnResumeInventory" label, and skipped without an adapter.
            adController?.initialize(activity = activity)
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        performanceTracker.measure("OnPauseInventory") {
            // Measured under the "OnPauseInventory" label, and likewise skipped without an
            // adapter.
            adController?.attach(activity = activity)
        }
    }

    /**
     * It has no initializer, so it must be assigned in the constructor, where it holds the
     * LiveData being observed.
     */
    private var adsConfig: LiveData<Ads?>
}
