package com.ixtenix.felis.core.config

import android.content.Context
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.component.ServiceLocator
import app.config.model.AppEvent
import app.config.model.RemoteConfigFetchResult
import app.di.AppComponent
import app.display.obstructions.DisplayObstructionsHelper
import app.env.ConfigCompat
import com.ixtenix.sabretooth.EngineHost
import com.ixtenix.sabretooth.DeviceState
import com.ixtenix.sabretooth.HostProviders
import com.ixtenix.sabretooth.MainActivity
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * From the app's start (the manifest's init providers, then the main activity): the config is posted to the
 * first config host that answers (kept as the base URL), cached, read back through ConfigCompat, its old grid keys
 * copied into the engine's prefs and the connectivity test it asks for run; back in the foreground within the
 * refresh interval the app keeps the cached config without a request; a refresh whose answer does not parse keeps
 * the cached config. The config's display obstructions give the safe area; a first run names no crash.
 * Runs in a process of its own (see the pom): it needs the app's first start.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigStartTest {
    companion object {
        private val server = MockWebServer()
        private val configRequests = CopyOnWriteArrayList<RecordedRequest>()
        private val pings = CopyOnWriteArrayList<RecordedRequest>()
        @Volatile private var configBody = ""

        private fun url(port: Int) = "http://${InetAddress.getLoopbackAddress().hostAddress}:$port"

        @BeforeClass @JvmStatic
        fun startServer() {
            server.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    if (request.path == "/ping") pings += request
                    if (request.path?.startsWith("/rest/talkingFriends/v5") != true) return MockResponse().setResponseCode(404)
                    configRequests += request
                    return MockResponse().setBody(configBody)
                }
            }
            server.start()
            // The first configured host is down (nothing listens on its port); the second is the local server. Named
            // by address: "localhost" is the app's placeholder host, which it rewrites to its base URL.
            val down = ServerSocket(0).use { it.localPort }
            System.setProperty("felis.appHosts", "${url(down)},${url(server.port)}")
            configBody = """{"timeStamp":42,"promoVideoText":"Watch this","connectivityTest":{"us":["${url(server.port)}/ping"]},""" +
                """"deviceInfo":{"dOI":{"oA":true,"os":[{"r":"100 0 200 80","t":false}],"o":"PORTRAIT"}}}"""
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            System.clearProperty("felis.appHosts")
            server.shutdown()
        }
    }

    private fun idleUntil(condition: () -> Boolean) = EngineHost.await(10000, condition)

    @Test
    fun configIsFetchedCachedAndKeptWhenARefreshFails() {
        System.setProperty("robolectric.createActivityContexts", "true")
        DeviceState.consentGivenInAnEarlierRun()
        DeviceState.online()
        HostProviders.install()
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()

        assertTrue("config request", idleUntil { configRequests.size == 1 })
        assertEquals("POST", configRequests[0].method)
        // No run before this one was recorded, so none crashed: the request names no crash as its reason.
        assertEquals(null, configRequests[0].requestUrl!!.queryParameter("gRT"))
        // The request carries the manifest's version name.
        assertEquals("1.0", configRequests[0].requestUrl!!.queryParameter("aV"))
        assertTrue(idleUntil { ServiceLocator.config.observeConfig().value is RemoteConfigFetchResult.Skipped })
        // The host that answered is kept as the app's base URL.
        assertEquals(url(server.port), (ServiceLocator.component as AppComponent).serviceDiscoveryProvider.get().getBaseUrl())
        assertEquals(42L, ConfigCompat.getTimeStamp())
        // The old grid keys of the config are copied into the engine's prefs.
        val gridPrefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE)
        assertTrue(idleUntil { gridPrefs.getString("promoVideoText", null) == "Watch this" })
        // The connectivity test the config asks for fetches its URL.
        assertTrue("connectivity test", idleUntil { pings.size == 1 })
        assertEquals("GET", pings[0].method)
        // The display obstructions the config's device info names give the safe area (a top notch 80 px high).
        assertTrue(idleUntil { DisplayObstructionsHelper.safeArea?.top == 80 })

        // The app leaves the foreground and comes back within the refresh interval: the cache is used.
        first.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(Lifecycle.State.CREATED, ProcessLifecycleOwner.get().lifecycle.currentState)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(Lifecycle.State.RESUMED, ProcessLifecycleOwner.get().lifecycle.currentState)
        idleUntil { configRequests.size > 1 }
        assertEquals(1, configRequests.size)
        assertEquals(42L, ConfigCompat.getTimeStamp())

        // A refresh the program asks for gets an answer that does not parse: the cached config stays.
        configBody = "<html>not a config</html>"
        ServiceLocator.config.refresh(AppEvent.ForceRefresh)
        assertTrue(idleUntil { ServiceLocator.config.observeConfig().value is RemoteConfigFetchResult.Failure })
        assertEquals(2, configRequests.size)
        assertEquals(42L, ConfigCompat.getTimeStamp())
    }
}
