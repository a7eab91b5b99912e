package com.ixtenix.felis.inventory

import app.di.providers.InventoryComponent
import app.env.ConfigCompat
import com.ixtenix.sabretooth.EngineHost
import com.ixtenix.sabretooth.DeviceState
import com.ixtenix.sabretooth.HostProviders
import com.ixtenix.sabretooth.MainActivity
import com.unity3d.player.UnityPlayer
import f.e.d.m.inventory.FullScreenInventories
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * With the ads config from the config host: the engine's interstitial loads once the config is there; the
 * TV interstitial of the same graph refuses a show asked for within the config's next-show delay after the last
 * close, and after it shows again and reports the close. Runs in a process of its own (see the pom).
 */
@RunWith(RobolectricTestRunner::class)
class InterstitialCooldownStartTest {
    private val server = MockWebServer()

    @After
    fun stopServer() = server.shutdown()

    private fun idleUntil(condition: () -> Boolean) = EngineHost.await(5000, condition)

    @Test
    fun anInterstitialAskedForWithinItsCooldownIsRefused() {
        // showSilenceDurations: [after the session start, after the last close], in seconds.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path!!.startsWith("/rest/talkingFriends/v5")) MockResponse().setBody("""{"timeStamp":5,"ad":{"config":{"showSilenceDurations":[0,1]}}}""")
                else MockResponse().setResponseCode(404)
        }
        server.start()
        System.setProperty("felis.appHosts", server.url("/").toString().trimEnd('/'))
        System.setProperty("robolectric.createActivityContexts", "true")
        DeviceState.consentGivenInAnEarlierRun()
        DeviceState.online()
        HostProviders.install()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.readyToReceiveMessages()
        activity.getLoadingScreen().showPostLoadingDialog()
        assertTrue(idleUntil { runCatching { ConfigCompat.getTimeStamp() }.getOrNull() == 5L })

        activity.getAdManager().loadInterstitialAd()
        assertTrue(idleUntil { "NativeInterface._OnInterstitialAdLoaded()" in UnityPlayer.sentMessages })

        val tv = (FullScreenInventories.getInventory(activity) as InventoryComponent).interstitialPolicy.get()
        val closes = mutableListOf<String>()
        var loaded = false
        tv.load(onLoad = { loaded = true })
        assertTrue(idleUntil { loaded })
        assertTrue(tv.show(successCallback = { provider, _ -> closes += provider }))
        assertTrue(idleUntil { closes.size == 1 })

        assertFalse(tv.show(successCallback = { provider, _ -> closes += provider }))
        Thread.sleep(1100)
        assertTrue(tv.show(successCallback = { provider, _ -> closes += provider }))
        assertTrue(idleUntil { closes.size == 2 })
        assertEquals(listOf("stand-in", "stand-in"), closes)
    }
}
