/*
 * Configures a manual-news slot that loads only on a new session, with no load delay, no show
 * cooldown and an always-true active flag. Readiness and placement name come straight from the
 * loaded ad, and a shown ad sets the CrossPromo scene. Adapter calls yield null when there is no
 * Activity or no loaded ad.
 */
package com.ixtenix.felis.inventory.manualnews

import android.app.Activity

import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.inventory.FullScreenInventoryBase

import ad.core.AdEventListener
import ad.core.AdMediationAdapter
import ad.core.AdRequestListener

import f.e.d.m.inventory.InventoryEvent
import app.di.inventory.manualnews.RewardedInventory as ManualNewsInventory

class ManualNewsImpl :
    FullScreenInventoryBase(),
    ManualNewsInventory {
    override val autoLoadEventSet: Set<InventoryEvent> = setOf(InventoryEvent.OnNewSession)

    override suspend fun getLoadDelay(): Long {
        return 0
    }

    override val showCooldown: Long = 0L

    override val isActive: Boolean = true

    override fun AdMediationAdapter.showAd(
        activity: Activity?,
        callback: AdRequestListener
    ): Unit? =
        activity?.let {
            loadedAd?.showNativeCard(activity, callback)
        }

    override fun AdMediationAdapter.loadAd(activity: Activity?, callback: AdEventListener): Unit? =
        activity?.let {
            loadedAd?.showRewardedVideo(it, callback)
        }

    /**
     * Returns false when no ad is loaded; otherwise it returns the ad's own readiness flag.
     */
    override fun isAvailable(): Boolean {
        return loadedAd?.isReady ?: false
    }

    override fun Session.onAdShown() {
        session.setScene(Session.Scene.CrossPromo)
    }

    override fun onAdDismissed(timeMs: Long) {
    }

    /**
     * Returns null when nothing is loaded.
     */
    override fun getPlacementName(): String? {
        return loadedAd?.networkName
    }
}
