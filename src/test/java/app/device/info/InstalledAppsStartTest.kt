package app.device.info

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Looper
import com.ixtenix.sabretooth.DeviceState
import com.ixtenix.sabretooth.EngineHost
import com.ixtenix.sabretooth.HostProviders
import com.ixtenix.sabretooth.MainActivity
import f.e.b.b.k.b.d.keys.ComplianceStateKey
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * From the app's start: the config request carries the app and device info (app id, platform, device model,
 * OS level) and, once consent is given, lists the publisher's apps installed on the device and no others. The app's
 * advertising-id retriever is asked: this host has no Play services, so it finds no id, which counts as tracking limited.
 * Runs in a process of its own (see the pom): it needs the app's first start.
 */
@RunWith(RobolectricTestRunner::class)
class InstalledAppsStartTest {
    companion object {
        private val server = MockWebServer()
        private val configRequests = CopyOnWriteArrayList<RecordedRequest>()

        @BeforeClass @JvmStatic
        fun startServer() {
            server.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    if (request.path?.startsWith("/rest/talkingFriends/v5") == true) configRequests += request
                    return MockResponse().setResponseCode(404)
                }
            }
            server.start()
            System.setProperty("felis.appHosts", server.url("/").toString().trimEnd('/'))
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            System.clearProperty("felis.appHosts")
            server.shutdown()
        }
    }

    private fun install(packageName: String) {
        val main = ComponentName(packageName, "$packageName.Main")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(main)
            addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
    }

    @Test
    fun theConfigRequestCarriesDeviceInfoAndThePublishersInstalledApps() {
        System.setProperty("robolectric.createActivityContexts", "true")
        DeviceState.consentGivenInAnEarlierRun()
        DeviceState.online()
        // an earlier run had an advertising id with tracking allowed
        DeviceState.complianceStorage().putValue(ComplianceStateKey.CACHED_LIMIT_AD_TRACKING_ENABLED.key, false)
        install("com.examplegames.sister")
        install("org.unrelated.app")
        HostProviders.install()
        Robolectric.buildActivity(MainActivity::class.java).setup()

        var waited = 0
        while (configRequests.isEmpty() && waited++ < 100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val request = configRequests.first()
        val url = request.requestUrl!!
        assertEquals("com.ixtenix.sabretooth", url.queryParameter("aId"))
        assertEquals("Android", url.queryParameter("p"))
        assertEquals(Build.MODEL, url.queryParameter("dM"))
        assertEquals(Build.VERSION.SDK_INT.toString(), url.queryParameter("sdk"))
        val body = request.body.readUtf8()
        assertTrue(body, body.contains("com.examplegames.sister"))
        assertFalse(body, body.contains("org.unrelated.app"))
        assertTrue(EngineHost.await { DeviceState.complianceStorage().getBoolean(ComplianceStateKey.CACHED_LIMIT_AD_TRACKING_ENABLED.key) })
    }
}
