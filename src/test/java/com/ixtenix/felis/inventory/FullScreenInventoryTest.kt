package com.ixtenix.felis.inventory

import activity.fragment.BaseFragmentActivity
import android.os.Looper
import app.di.CoreComponent
import com.ixtenix.jalnorel.felis.FelisInitProvider
import f.e.d.m.inventory.FullScreenInventories
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The interstitial of the inventory graph an activity gets, on the mediation adapter found through
 * ServiceLoader (the stand-in): a load asked for before the ads config has arrived does not start;
 * a show goes through the adapter and its close comes back with the adapter's name.
 */
@RunWith(RobolectricTestRunner::class)
class FullScreenInventoryTest {
    @Test
    fun interstitialWaitsForTheAdsConfigAndReportsTheCloseOfItsShow() {
        if (!CoreComponent.isInitialized()) Robolectric.setupContentProvider(FelisInitProvider::class.java)
        val activity = Robolectric.buildActivity(BaseFragmentActivity::class.java).setup().get()
        val interstitial = FullScreenInventories.getAdInventories(activity).interstitial!!

        var loaded = false
        interstitial.load(onLoad = { loaded = true })
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(loaded)

        var closedBy: String? = null
        assertTrue(interstitial.show(successCallback = { providerId, _ -> closedBy = providerId }))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("stand-in", closedBy)
    }
}
