package com.ixtenix.felis.inventory

import android.os.Looper
import androidx.constraintlayout.widget.ConstraintLayout
import app.di.providers.InventoryComponent
import com.ixtenix.inventory.navidad.O7AdsNavidad
import com.ixtenix.sabretooth.HostProviders
import com.ixtenix.sabretooth.MainActivity
import com.unity3d.player.UnityPlayer
import f.e.d.m.inventory.FullScreenInventories
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The ads inventory of the main activity as the engine reaches it (getAdManager), on the mediation adapter the
 * inventory graph finds through ServiceLoader (the stand-in, which records the calls it gets).
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityInventoryStartTest {
    private lateinit var main: ActivityController<MainActivity>
    private val activity get() = main.get()
    private val adapter get() = (FullScreenInventories.getInventory(activity) as InventoryComponent).eventBus.get() as O7AdsNavidad

    @Before
    fun startMainActivity() {
        System.setProperty("robolectric.createActivityContexts", "true")
        HostProviders.install()
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The engine tells the activity it takes messages, then closes its post-loading dialog.
        activity.readyToReceiveMessages()
        activity.getLoadingScreen().showPostLoadingDialog()
        settle()
        UnityPlayer.sentMessages.clear()
    }

    private fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    private fun engineMessages(): List<String> { settle(); return UnityPlayer.sentMessages.toList() }

    /** The activity's graph creates the inventory; its lifecycle resumes and pauses the mediation adapter. */
    @Test
    fun theMainActivityLifecycleDrivesTheMediationAdapter() {
        assertTrue(activity.getAdManager().isAdsEnabled())
        assertEquals("initialize", adapter.calls.first())
        assertFalse("attach" in adapter.calls)

        main.pause()
        assertEquals("attach", adapter.calls.last())
    }

    /** Interstitial and rewarded shows the engine asks for go through the adapter and their closes reach the engine. */
    @Test
    fun fullScreenShowsReportTheirCloseToTheEngine() {
        activity.getAdManager().showInterstitialAd()
        activity.getAdManager().showRewardedAd()

        assertEquals(
            listOf(
                """NativeInterface._OnInterstitialAdClosed({"result":"success","adProvider":"stand-in"})""",
                """NativeInterface._OnRewardedAdClosed({"result":"success","adProvider":"stand-in","reward":false})"""
            ),
            engineMessages()
        )
    }

    /** The banner is placed in the banner host and taken down on hide; the dream bubble loads, opens and closes. */
    @Test
    fun bannerAndDreamBubbleGoThroughTheBindings() {
        val ads = activity.getAdManager()
        ads.setBannerAdVisible(true)
        settle()
        assertTrue(ads.isBannerAdVisible())
        assertEquals("place:showBannerBottom", adapter.calls.last())
        ads.setBannerAdVisible(false)
        settle()
        assertFalse(ads.isBannerAdVisible())
        assertEquals("release", adapter.calls.last())

        val bubble = ads.getDreamBubble()
        bubble.loadDreamBubble()
        assertEquals(listOf("NativeInterface.SetDreamBubbleReady()"), engineMessages())
        bubble.openDreamBubble()
        settle()
        assertEquals("place:showMrec", adapter.calls.last())
        bubble.closeDreamBubble()
        assertEquals("NativeInterface.SetDreamBubbleClosed()", engineMessages().last())
        assertEquals("closeDreamBubble", adapter.calls.last())
    }

    /**
     * The engine's banner position is an index into the alignments: 0 pins the banner host to the top, 1 to the
     * bottom; the views are changed on the main thread (a change from another thread fails there).
     */
    @Test
    fun bannerPositionMovesTheBannerHost() {
        val failures = mutableListOf<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> failures += e }
        val ads = activity.getAdManager()
        ads.setBannerAdVisible(true)
        ads.setBannerAdPosition(0)
        settle()
        val params = activity.bannerHostContainer.layoutParams as ConstraintLayout.LayoutParams
        assertEquals(listOf(0, -1), listOf(params.topToTop, params.bottomToBottom))

        ads.setBannerAdPosition(1)
        settle()
        val moved = activity.bannerHostContainer.layoutParams as ConstraintLayout.LayoutParams
        assertEquals(listOf(-1, 0), listOf(moved.topToTop, moved.bottomToBottom))
        assertEquals(emptyList<Throwable>(), failures)
    }

    /** Moving the banner host keeps the banner in it. */
    @Test
    fun aBannerStaysShownWhenItsPositionChanges() {
        val ads = activity.getAdManager()
        ads.setBannerAdVisible(true)
        settle()
        ads.setBannerAdPosition(0)
        settle()
        assertEquals("place:showBannerBottom", adapter.calls.last())
    }

    /** A banner shown twice and then hidden sends its size to the engine while shown only. */
    @Test
    fun aBannerShownTwiceSendsNoSizeAfterItsHide() {
        val ads = activity.getAdManager()
        val host = activity.bannerHostContainer
        ads.setBannerAdVisible(true)
        ads.setBannerAdVisible(true)
        settle()
        host.layout(0, 0, 320, 50)
        assertTrue(engineMessages().any { "_SetBannerAdHeight" in it })

        ads.setBannerAdVisible(false)
        settle()
        UnityPlayer.sentMessages.clear()
        host.layout(0, 0, 320, 60)
        assertEquals(emptyList<String>(), engineMessages())
    }
}
