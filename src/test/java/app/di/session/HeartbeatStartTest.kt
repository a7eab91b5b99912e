package app.di.session

import androidx.core.content.edit
import app.component.ServiceLocator
import com.ixtenix.sabretooth.EngineHost
import com.ixtenix.sabretooth.DeviceState
import com.ixtenix.sabretooth.HostProviders
import com.ixtenix.sabretooth.MainActivity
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

/**
 * From the app's start: one heartbeat goes to the app host (felis.appHosts) for the session the main activity
 * begins, none more while that session goes on, and one for the next session.
 * Runs in a process of its own (see the pom): it needs the app's first start.
 */
@RunWith(RobolectricTestRunner::class)
class HeartbeatStartTest {
    companion object {
        private val server = MockWebServer()
        private val heartbeats = CopyOnWriteArrayList<RecordedRequest>()

        @BeforeClass @JvmStatic
        fun startServer() {
            server.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    if (request.path?.startsWith("/rest/data/v3/heartbeat-event") != true) return MockResponse().setResponseCode(404)
                    heartbeats += request
                    return MockResponse()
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

    private fun idleUntil(condition: () -> Boolean) = EngineHost.await(5000, condition)

    @Test
    fun oneHeartbeatPerSession() {
        System.setProperty("robolectric.createActivityContexts", "true")
        DeviceState.consentGivenInAnEarlierRun()
        DeviceState.online()
        HostProviders.install()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup()

        assertTrue("heartbeat", idleUntil { heartbeats.size == 1 })
        assertEquals("POST", heartbeats[0].method)

        // Paused and resumed within the session's three minutes: no second heartbeat.
        activity.pause().resume()
        idleUntil { heartbeats.size > 1 }
        assertEquals(1, heartbeats.size)

        // The session ended more than three minutes before the next resume: a new session, a new heartbeat.
        activity.pause()
        val now = System.currentTimeMillis()
        ServiceLocator.component.preferences.edit {
            putLong("Session.start", now - 10 * 60_000L)
            putLong("Session.end", now - 4 * 60_000L)
        }
        activity.resume()
        assertTrue("heartbeat of the new session", idleUntil { heartbeats.size == 2 })
    }
}
