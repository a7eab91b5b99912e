/*
 * Configures a rewarded slot that reloads on resume, after a failed load and after a show
 * finishes. Its load delay is measured from the session start using the rewarded load-fail offset,
 * and a shown ad sets the RewardedVideo scene. Adapter calls yield null when there is no Activity
 * or no loaded ad.
 */
package com.ixtenix.felis.inventory.fullscreen.rewarded

import android.app.Activity

import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.inventory.FullScreenInventoryBase

import ad.core.AdEventListener
import ad.core.AdMediationAdapter
import ad.core.AdRequestListener

import f.e.d.m.inventory.InventoryEvent
import app.interstitial.InterstitialInventory

import java.util.Calendar

import kotlin.math.max

class LegacyRewarded : FullScreenInventoryBase(), InterstitialInventory {
    /**
     * Five minutes in milliseconds (5 × 60 × 1000 = 300000), used when no rewarded config is
     * present.
     */
    private val defaultIntervalMillis = 5 * 60 * 1000L

    override val autoLoadEventSet: Set<InventoryEvent> =
        setOf(InventoryEvent.OnResume, InventoryEvent.OnLoadFailed, InventoryEvent.OnShowFinish)

    override suspend fun getLoadDelay(): Long {
        val base = sessionTimers.sessionStart
        val offset = currentAds?.rewarded?.loadFailDelay ?: defaultIntervalMillis
        val now = Calendar.getInstance().timeInMillis
        val delay = max(base.computeRemainingDelay(offset, now), 0L)

        return delay
    }

    override val showCooldown: Long = 0L

    override fun AdMediationAdapter.showAd(activity: Activity?, callback: AdRequestListener): Unit? =
        activity?.let {
            loadedAd?.showDialogAd(activity, callback)
        }

    override fun AdMediationAdapter.loadAd(activity: Activity?, callback: AdEventListener): Unit? =
        activity?.let {
            loadedAd?.showRewarded(activity, callback)
        }

    /**
     * Unlike getLoadDelay, this falls back to 0 rather than the five-minute default, and it
     * subtracts lastShown instead of reading the clock. For example, a start of 1000, an offset of
     * 500 and a lastShown of 1200 give 300, so it is true.
     */
    override val isActive: Boolean
        get() = (sessionTimers.sessionStart +
            (currentAds?.rewarded?.loadFailDelay ?: 0L) -
            sessionTimers.lastShown > 0L)

    override fun Session.onAdShown() {
        session.setScene(Session.Scene.RewardedVideo)
    }
}
