/*
 * A fullscreen inventory that loads automatically only on a new session and delays each load until
 * after the local day of the last showing. Each dismissal time is saved to the store, and
 * getLoadDelay reads it back to wait for the following local midnight, or at least one day during
 * the first session. Loading prepares a fullscreen ad and showing opens a native feed, and each
 * step needs a non-null activity and a loaded ad. Availability follows the loaded ad's bubble
 * visibility, and showing switches the session scene to cross promotion.
 */
package com.ixtenix.felis.inventory.zenmevia

import android.app.Activity
import ad.core.AdEventListener
import ad.core.AdMediationAdapter
import ad.core.AdRequestListener
import f.e.d.m.inventory.InventoryEvent
import app.zenmevia.ZenmeViaFullScreenInventory
import app.zenmevia.LastShowTimeStore
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.inventory.FullScreenInventoryBase
import java.util.Calendar
import kotlin.math.max

class ZenmeViaImpl(private val repository: LastShowTimeStore) : FullScreenInventoryBase(), ZenmeViaFullScreenInventory {

    private val sessionEvents: Set<InventoryEvent> = setOf(InventoryEvent.OnNewSession)

    override val autoLoadEventSet: Set<InventoryEvent> get() = sessionEvents

    /**
     * Example: the last dismissal was at 22:30 and it is now 23:00 on the same day, so the next
     * midnight is 60 minutes away and the delay is 3,600,000 ms. After that midnight the
     * difference turns negative and is clamped to 0. During the first session the result is at
     * least 86,400,000 ms.
     */
    override suspend fun getLoadDelay(): Long {
        val firstRunThresholdOffset = if (session.isFirstSession()) {
            24 * 60 * 60 * 1000L
        } else {
            0L
        }

        //get lastShowTime from store
        val lastShowTimeCalendar = Calendar.getInstance().apply { timeInMillis = repository.lastShowTime }

        //calculate next midnight (local time) after the day of the last show
        val nextMidnight = Calendar.getInstance().apply {
            //reset the time to midnight
            set(
                lastShowTimeCalendar.get(Calendar.YEAR),
                lastShowTimeCalendar.get(Calendar.MONTH),
                lastShowTimeCalendar.get(Calendar.DAY_OF_MONTH),
                0,
                0
            )
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            //add one day
            add(Calendar.DATE, 1) //by time zone full leap day (23 or 25 hour) is calculated
        }

        return max(firstRunThresholdOffset, max(nextMidnight.timeInMillis - currentTimeMillis(), 0L))
    }

    override val showCooldown: Long
        get() = 0L

    override val isActive: Boolean = true

    /**
     * False when nothing is loaded.
     */
    override fun isAvailable(): Boolean = loadedAd?.isBubbleVisible() ?: false

    /**
     * A null activity skips the load and returns null, so the callback is never invoked.
     */
    override fun AdMediationAdapter.loadAd(activity: Activity?, callback: AdEventListener): Unit? =
        activity?.let {
            loadedAd?.prepareFullscreen(it, callback)
        }

    override fun AdMediationAdapter.showAd(activity: Activity?, callback: AdRequestListener): Unit? =
        activity?.let {
            loadedAd?.showNativeFeed(activity, callback)
        }

    /**
     * getLoadDelay measures the next midnight from this stored timestamp.
     */
    override fun onAdDismissed(adDismissedTime: Long) {
        repository.lastShowTime = adDismissedTime
    }

    /**
     * Sets the scene on this inventory's own session property, not on the receiver.
     */
    override fun Session.onAdShown() {
        this@ZenmeViaImpl.session.setScene(Session.Scene.CrossPromo)
    }

    companion object
}
