/*
 * Configures an interstitial slot that reloads on resume, after a failed load, after a finished
 * show and on a new session. Both its load delay and its show cooldown take the largest of several
 * remaining delays. Each of those delays is measured from its own reference time (session start,
 * session.getStartTime or launch time) with its own configured offset, so the longest wait wins.
 */
package com.ixtenix.felis.inventory.interstitial

import android.app.Activity

import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.inventory.FullScreenInventoryBase

import ad.core.AdEventListener
import ad.core.AdMediationAdapter
import ad.core.AdRequestListener

import f.e.d.m.inventory.InventoryEvent
import app.di.inventory.interstitial.Interstitial2

import kotlin.math.max

class TtfTvInterstitial :
    FullScreenInventoryBase(),
    Interstitial2 {
    override val autoLoadEventSet: Set<InventoryEvent> =
        setOf(InventoryEvent.OnResume, InventoryEvent.OnLoadFailed, InventoryEvent.OnShowFinish, InventoryEvent.OnNewSession)

    override suspend fun getLoadDelay(): Long {
        val now = currentTimeMillis()

        var delay = sessionTimers.sessionStart
            .computeRemainingDelay(
                currentAds?.interstitial?.loadFailDelay ?: 0L,
                now,
            )

        // The trailing 0 keeps the result from being negative. For example, a load-fail delay of
        // -100 and candidates of 200, -10 and 0 give 200.
        val delays = longArrayOf(
            session.getStartTime()
                .computeRemainingDelay(
                    currentAds?.interstitial?.sessionStartLoadDelay ?: 0L,
                    now,
                ),
            sessionTimers.launchTime
                .computeRemainingDelay(
                    currentAds?.interstitial?.nextLoadDelay ?: 0L,
                    now,
                ),
            0L,
        )

        for (t: Long in delays) {
            delay = max(delay, t)
        }

        return delay
    }

    /**
     * This is recomputed on every read. It starts from 0, so it is never negative, and it takes
     * the longer of the session-start and launch-time show delays.
     */
    override val showCooldown: Long get() {
        val now = currentTimeMillis()

        val delays = longArrayOf(
            session.getStartTime().computeRemainingDelay(
                currentAds?.interstitial?.sessionStartShowDelay ?: 0L,
                now,
            ),
            sessionTimers.launchTime.computeRemainingDelay(
                currentAds?.interstitial?.nextShowDelay ?: 0L,
                now,
            ),
        )
        var delay = 0L

        for (t: Long in delays) {
            delay = max(delay, t)
        }

        return delay
    }

    override fun AdMediationAdapter.showAd(activity: Activity?, callback: AdRequestListener): Unit? =
        activity?.let {
            loadedAd?.showNativeOverlay(activity, callback)
        }

    override fun AdMediationAdapter.loadAd(activity: Activity?, callback: AdEventListener): Unit? =
        activity?.let {
            loadedAd?.showInterstitialForced(activity, callback)
        }

    /**
     * Constant true, so unlike the legacy slots no timer check applies here.
     */
    override val isActive: Boolean = true

    override fun Session.onAdShown() {
        session.setScene(Session.Scene.Interstitial)
    }
}
