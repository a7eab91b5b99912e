package analytics.firebase

import analytics.appsflyer.AppsFlyerAnalyticsTracker
import app.component.ServiceLocator
import app.di.AppComponent
import com.ixtenix.sabretooth.EngineHost
import com.ixtenix.sabretooth.DeviceState
import com.ixtenix.sabretooth.HostProviders
import com.ixtenix.sabretooth.MainActivity
import java.net.InetAddress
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

/**
 * Enabled path, from the app's start with consent given in an earlier run: compliance allows third-party
 * analytics, so the AppsFlyer tracker starts its SDK and the Firebase tracker starts Firebase Analytics; without the
 * system's tracking consent Firebase collection is switched off.
 * Runs in a process of its own (see the pom): it needs the app's first start.
 */
@RunWith(RobolectricTestRunner::class)
class ExternalTrackersStartTest {
    private val server = MockWebServer()

    @After
    fun stop() {
        System.clearProperty("felis.appHosts")
        server.shutdown()
    }

    private fun idleUntil(condition: () -> Boolean) = EngineHost.await(10000, condition)

    @Test
    fun withConsentBothTrackersStartTheirSdks() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                if (!request.path.orEmpty().startsWith("/rest/talkingFriends/v5")) return MockResponse().setResponseCode(404)
                return MockResponse().setBody("""{"timeStamp":1}""")
            }
        }
        server.start()
        System.setProperty("felis.appHosts", "http://${InetAddress.getLoopbackAddress().hostAddress}:${server.port}")
        System.setProperty("robolectric.createActivityContexts", "true")
        DeviceState.consentGivenInAnEarlierRun()
        DeviceState.online()
        HostProviders.install()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val trackers = (ServiceLocator.component as AppComponent).localeProvider.get()
        val firebase = trackers.filterIsInstance<FirebaseExternalEventTracker>().single()
        val appsFlyer = trackers.filterIsInstance<AppsFlyerAnalyticsTracker>().single()

        assertTrue("AppsFlyer SDK started", idleUntil { appsFlyer.appsFlyerLib != null })
        assertTrue("Firebase started", idleUntil { firebase.firebaseAnalytics != null })
        // Tracking also needs the system's consent (the advertising ID's limit-ad-tracking setting from Play
        // services), which this host cannot give: collection is switched off and no instance id is kept.
        assertTrue(idleUntil { firebase.firebaseAnalytics?.collectionEnabled == false })
        assertEquals(null, firebase.name)
    }
}
