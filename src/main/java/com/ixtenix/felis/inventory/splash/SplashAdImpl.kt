/*
 * Splash-screen ad inventory built on FullScreenInventoryBase: it reports itself as inactive, with
 * no show cooldown and no load delay, and it sets the session scene to SplashAd once an ad is
 * shown.
 */
package com.ixtenix.felis.inventory.splash

import android.app.Activity
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.inventory.FullScreenInventoryBase
import ad.core.AdEventListener
import ad.core.AdMediationAdapter
import ad.core.AdRequestListener
import app.di.inventory.splash.RewardedInventory

class SplashAdImpl : FullScreenInventoryBase(), RewardedInventory {
    override val isActive: Boolean
        get() = false
    override val showCooldown: Long
        get() = 0

    override suspend fun getLoadDelay(): Long {
        return 0
    }

    override fun Session.onAdShown() {
        session.setScene(Session.Scene.SplashAd)
    }

    /**
     * Returns null without touching the ad when no activity is given; otherwise it hands the
     * activity and callback to the loaded ad, which may itself be null.
     */
    override fun AdMediationAdapter.loadAd(activity: Activity?, callback: AdEventListener): Unit? =
        activity?.let {
            loadedAd?.showFullscreen(it, callback)
        }

    override fun AdMediationAdapter.showAd(activity: Activity?, callback: AdRequestListener): Unit? =
        activity?.let {
            loadedAd?.showNativeInline(it, callback)
        }
}
