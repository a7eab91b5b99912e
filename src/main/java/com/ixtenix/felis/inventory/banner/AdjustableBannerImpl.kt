/*
 * Shows a banner at the top of a host container and lets callers preload it as a fullscreen ad,
 * passing the load result to their callbacks. Alignment requests are ignored. It registers as a
 * lifecycle observer at construction, so it subscribes to safe-area changes on resume and
 * unsubscribes on pause, keeping the latest reported area in safeArea. Detaching suspends the
 * adapter rather than releasing it.
 */
package com.ixtenix.felis.inventory.banner

import android.app.Activity
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import ad.core.AdEventListener
import ad.core.AdMediationAdapter
import ad.core.AdRequestListener
import app.device.info.AppInfo
import app.device.DisplayObstructions
import app.banner.BannerBase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AdjustableBannerImpl(
    private val scope: CoroutineScope,
    mainDispatcher: CoroutineDispatcher,
    ad: AdMediationAdapter?,
    private val activity: Activity,
    private val displayObstructions: DisplayObstructions,
    environmentInfo: AppInfo,
    lifecycle: Lifecycle
) : BannerBase(scope, mainDispatcher, ad, environmentInfo), DefaultLifecycleObserver, AdjustableBanner {

    /**
     * Last safe area reported while resumed; null until the first callback, and unchanged after
     * pause.
     */
    internal var safeArea: DisplayObstructions.SafeArea? = null

    internal val safeAreaListener: DisplayObstructions.SafeAreaListener =
        object : DisplayObstructions.SafeAreaListener {
            override fun onSafeAreaChanged(safeArea: DisplayObstructions.SafeArea) {
                this@AdjustableBannerImpl.safeArea = safeArea
            }
        }

    /**
     * Without this registration onResume and onPause never run, so the safe-area listener is never
     * subscribed.
     */
    init {
        lifecycle.addObserver(this)
    }

    override fun align(to: Banner.Alignment) {
        //Doesn't use alignment
    }

    /**
     * Returns null and shows nothing when ad is null.
     */
    override fun AdMediationAdapter.attach(container: ViewGroup, callback: AdRequestListener): Unit? =
        ad?.showBannerTop(activity, container, callback)

    override fun AdMediationAdapter.detach(): Unit? =
        ad?.suspend()

    /**
     * If ad is null, neither onLoad nor onFail is ever called; otherwise exactly the callback
     * matching the adapter's listener event runs.
     */
    override fun load(onLoad: () -> Unit, onFail: () -> Unit) {
        scope.launch() {
            ad?.prepareFullscreen(activity, object : AdEventListener {
                override fun onAdLoaded() {
                    onLoad()
                }

                override fun onAdLoadFailed() {
                    onFail()
                }
            })
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        displayObstructions.register(safeAreaListener)
    }

    override fun onPause(owner: LifecycleOwner) {
        displayObstructions.unregister(safeAreaListener)
    }

}
