/*
 * Configures an interstitial slot on FullScreenInventoryBase that reloads on resume and after a
 * failed load. Its load timing is measured from the session start using the configured
 * interstitial load-fail offset, and a shown ad sets the Interstitial scene. Both adapter calls
 * return null when the Activity or the loaded ad is null.
 */
package com.ixtenix.felis.inventory.fullscreen.interstitial

import android.app.Activity

import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.inventory.FullScreenInventoryBase

import ad.core.AdEventListener
import ad.core.AdMediationAdapter
import ad.core.AdRequestListener

import f.e.d.m.inventory.InventoryEvent
import app.di.inventory.interstitial.Interstitial2

import kotlin.math.max

class LegacyInterstitial : FullScreenInventoryBase(), Interstitial2 {
    override val autoLoadEventSet: Set<InventoryEvent> = setOf(InventoryEvent.OnResume, InventoryEvent.OnLoadFailed)

    override suspend fun getLoadDelay(): Long {
        val base = sessionTimers.sessionStart
        val offset = currentAds?.interstitial?.loadFailDelay ?: 0L
        val delay = base.computeRemainingDelay(offset, currentTimeMillis())

        // Clamps a negative remaining delay, for example -300, to 0, so the returned delay is
        // never negative.
        return max(delay, 0L)
    }

    override val showCooldown: Long = 0L

    override fun AdMediationAdapter.showAd(activity: Activity?, callback: AdRequestListener): Unit? =
        activity?.let {
            loadedAd?.showNative(activity, callback)
        }

    override fun AdMediationAdapter.loadAd(activity: Activity?, callback: AdEventListener): Unit? =
        activity?.let {
            loadedAd?.showAppOpen(activity, callback)
        }

    /**
     * Recomputes the same remaining delay as getLoadDelay without clamping, and is true only while
     * that delay is above zero.
     */
    override val isActive: Boolean
        get() = sessionTimers.sessionStart
            .computeRemainingDelay(currentAds?.interstitial?.loadFailDelay ?: 0L,
                currentTimeMillis()) > 0L

    override fun Session.onAdShown() {
        session.setScene(Session.Scene.Interstitial)
    }
}
