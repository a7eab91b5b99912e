package app.push

import android.Manifest
import android.content.Context
import android.os.Looper
import com.ixtenix.jalnorel.push.O7FirebaseMessagingService
import com.ixtenix.sabretooth.DeviceState
import com.ixtenix.sabretooth.HostProviders
import com.ixtenix.sabretooth.MainActivity
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The network half of push registration, from the app's start: a token is fetched at start; once the fetched config names the push host, the push re-registration
 * sends the stored FCM token to it as a subscribe request; a second check within 7 days sends nothing, one after
 * 7 days subscribes again.
 * Runs in a process of its own (see the pom): it needs the app's first start.
 */
@RunWith(RobolectricTestRunner::class)
class PushRegistrationStartTest {
    private val server = MockWebServer()
    private val subscribes = CopyOnWriteArrayList<RecordedRequest>()
    private val configs = AtomicInteger()
    private val app = RuntimeEnvironment.getApplication()

    private fun url() = "http://${InetAddress.getLoopbackAddress().hostAddress}:${server.port}"

    @After
    fun stop() {
        System.clearProperty("felis.appHosts")
        server.shutdown()
    }

    private fun idleUntil(condition: () -> Boolean): Boolean {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }

    @Test
    fun theTokenIsSubscribedAtThePushHostOfTheConfigAndAgainOnlyAfterSevenDays() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path.orEmpty()
                if (path.startsWith("/push")) { subscribes += request; return MockResponse().setBody("""{"responseCode":204}""") }
                if (!path.startsWith("/rest/talkingFriends/v5")) return MockResponse().setResponseCode(404)
                // The first answer gives the device its UID, which a subscribe request needs.
                val uid = if (configs.getAndIncrement() == 0) """"generatedUid":"uid-1",""" else ""
                return MockResponse().setBody("""{$uid"timeStamp":1,"pushNotificationProvider":"${url()}/push"}""")
            }
        }
        server.start()
        System.setProperty("felis.appHosts", url())
        System.setProperty("robolectric.createActivityContexts", "true")
        DeviceState.consentGivenInAnEarlierRun()
        DeviceState.online()
        // The device has a store app and lets the app post notifications; the user turned notifications on.
        DeviceState.storeInstalled()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        app.getSharedPreferences("${app.packageName}_preferences", 0).edit().putBoolean("notifications", true).apply()
        HostProviders.install()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue("token fetched at start", idleUntil { PushHandler.getFbToken(app) != null })
        Robolectric.buildService(O7FirebaseMessagingService::class.java).create().get().onNewToken("token-1")
        assertTrue("config with UID", idleUntil { configs.get() >= 2 && PushHandler.permissionDialog != null })

        PushReregistrar.reregisterIfNeeded(activity, false)
        assertTrue("subscribe request", idleUntil { subscribes.size == 1 })
        assertEquals("POST", subscribes[0].method)
        assertEquals("""{"pushToken":"FCM|token-1"}""", subscribes[0].body.readUtf8())
        assertTrue(idleUntil { PushHandler.isFbEnabled(app) })

        val prefs = app.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        PushReregistrar.reregisterIfNeeded(activity, false)
        idleUntil { subscribes.size > 1 }
        assertEquals(1, subscribes.size)

        prefs.edit().putLong("notificationsRegistrationTs", System.currentTimeMillis() - 7 * 24 * 3600 * 1000L).apply()
        PushReregistrar.reregisterIfNeeded(activity, false)
        assertTrue("re-registration after 7 days", idleUntil { subscribes.size == 2 })
    }
}
