/*
 * Runs the real analytics pipeline against a MockWebServer. Events logged through the app's
 * Analytics land in the tracker's repository, and an upload posts the stored events as one JSON
 * array, deleting them only when the server answers with success. Setup points felis.eventHosts at
 * the server, gives the active network internet access, sets a UID and drains any events stored
 * during start, so each test begins with an empty store. Uploads run asynchronously, so tests poll
 * with waitUntil, which also pumps the main looper. Each enqueued MockResponse answers exactly one
 * request, in order.
 */
package com.ixtenix.felis.core.analytics.tracker.o7

import analytics.event.AnalyticsEvent
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.component.ServiceLocator
import app.di.AppComponent
import com.ixtenix.sabretooth.HostProviders
import java.net.InetAddress
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Events logged through the app's Analytics are stored in Room, uploaded to the events host (a setting) in one batch and removed. */
@RunWith(RobolectricTestRunner::class)
class O7AnalyticsUploadTest {
    private val server = MockWebServer()
    private lateinit var component: AppComponent
    private lateinit var tracker: O7AnalyticsTracker

    @Before
    fun start() {
        // The app's HTTP client takes the host name "localhost" as its placeholder for the app host: the server by address.
        System.setProperty("felis.eventHosts", eventsUrl(server))
        HostProviders.install()
        component = ServiceLocator.component as AppComponent
        // The tracker is reached through timeZoneProvider and cast, so setup fails if that
        // provider yields another type.
        tracker = component.timeZoneProvider.get() as O7AnalyticsTracker
        // The host's network: an active connection with internet access.
        val cm = component.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        // The UID the program looks up at the first activity (its lookup chain waits for consent, the compliance part).
        val uids = component.uidRetrieverProvider.get()
        // setUid runs as a coroutine on the default scope; waiting for its Job means the UID is
        // set before any upload, and tests read it back as the u query parameter.
        val set = component.defaultScopeProvider.get().launch { uids.setUid("uid-1") }
        waitUntil { set.isCompleted }
        // Events the start stored (the UID's among them) go out first, through the app's own flush.
        var last = -1
        // Polls until the store count is the same on two checks 200 ms apart, meaning the start
        // has stopped adding events; last starts at -1, so the first check never matches.
        waitUntil { stored().let { now -> (now == last).also { last = now; Thread.sleep(200) } } }
        // A 200 response is queued only when something is stored, so no stray response is left for
        // the tests' own requests.
        if (stored() > 0) {
            server.enqueue(MockResponse().setResponseCode(200))
            tracker.sendImmediate()
            awaitRequest()
            waitUntil { stored() == 0 }
        }
    }

    private fun eventsUrl(server: MockWebServer) =
        server.url("/events").newBuilder().host(InetAddress.getLoopbackAddress().hostAddress!!).build().toString()

    @After
    fun stop() {
        server.shutdown()
        System.clearProperty("felis.eventHosts")
    }

    /**
     * countEvents is a suspend call, so it is run to completion on the calling thread; tests use
     * it as the store size.
     */
    private fun stored() = runBlocking { tracker.repository.countEvents() }

    /** The main thread idles while waiting, so the work the program posts there runs. */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            // Times out after 10 s and includes the current store count in the failure message.
            check(System.currentTimeMillis() < end) { "timed out; stored: ${stored()}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun awaitRequest(): RecordedRequest {
        var request: RecordedRequest? = null
        // Each poll waits at most 50 ms, so the main looper keeps being idled between polls; also
        // keeps the request that arrived.
        waitUntil { server.takeRequest(50, TimeUnit.MILLISECONDS)?.also { request = it } != null }
        return request!!
    }

    /**
     * Logs through the app's own analytics provider; immediate asks for an upload right away.
     */
    private fun log(eventId: String, immediate: Boolean = false, data: String = "{}") =
        component.analyticsProvider.get().logEvent(AnalyticsEvent("test", eventId, alwaysEnabled = true, data = data, immediate = immediate))

    @Test
    fun anImmediateEventUploadsTheStoredEventsInOneBatchAndRemovesThem() {
        server.enqueue(MockResponse().setResponseCode(200))
        log("first")
        waitUntil { stored() == 1 }

        // The first event was only stored; this immediate one triggers the upload that carries
        // both.
        log("second", immediate = true)
        val request = awaitRequest()

        assertEquals("POST", request.method)
        // The path starts with fallbackSent=false, and the UID set in setup goes out as u.
        assertTrue(request.path!!.startsWith("/events?fallbackSent=false&"))
        assertEquals("uid-1", request.requestUrl!!.queryParameter("u"))
        val body = request.body.readUtf8()
        assertTrue(body, body.startsWith("[") && body.contains("\"eid\":\"first\"") && body.contains("\"eid\":\"second\""))
        waitUntil { stored() == 0 }
    }

    @Test
    fun aFailedUploadKeepsTheEventsForTheNextUpload() {
        server.enqueue(MockResponse().setResponseCode(500))
        log("kept", immediate = true)
        assertTrue(awaitRequest().body.readUtf8().contains("\"eid\":\"kept\""))
        // The 500 answer leaves the event in the store.
        assertEquals(1, stored())

        server.enqueue(MockResponse().setResponseCode(200))
        log("next", immediate = true)
        val body = awaitRequest().body.readUtf8()

        // The next successful upload resends the kept event together with the new one.
        assertTrue(body, body.contains("\"eid\":\"kept\"") && body.contains("\"eid\":\"next\""))
        waitUntil { stored() == 0 }
    }

    @Test
    fun withoutAnImmediateEventTheTenthStoredEventStartsTheUpload() {
        server.enqueue(MockResponse().setResponseCode(200))
        for (i in 1..9) log("e$i")
        waitUntil { stored() == 9 }
        // Nine stored events trigger nothing: no request arrives within 300 ms.
        assertEquals(null, server.takeRequest(300, TimeUnit.MILLISECONDS)?.body?.readUtf8())

        // The tenth event starts the upload, and all ten go out in one body.
        log("e10")
        val body = awaitRequest().body.readUtf8()

        assertEquals(10, Regex("\"eid\":\"e\\d+\"").findAll(body).count())
        waitUntil { stored() == 0 }
    }

    @Test
    fun anEventOverTheDataLimitIsDroppedNotStored() {
        server.enqueue(MockResponse().setResponseCode(200))
        // The data is one byte over 512 KiB (524,289 characters), so the event is dropped before
        // it is stored and only small is sent.
        log("huge", data = "x".repeat(512 * 1024 + 1))
        log("small", immediate = true)

        val body = awaitRequest().body.readUtf8()

        assertTrue(body, body.contains("\"eid\":\"small\"") && !body.contains("\"eid\":\"huge\""))
        waitUntil { stored() == 0 }
    }

    @Test
    fun whenAHostFailsTheBatchGoesToTheNextAndLaterBatchesStartThere() {
        MockWebServer().use { second ->
            System.setProperty("felis.eventHosts", eventsUrl(server) + "," + eventsUrl(second))
            server.enqueue(MockResponse().setResponseCode(500))
            second.enqueue(MockResponse().setResponseCode(200))
            second.enqueue(MockResponse().setResponseCode(200))

            log("a", immediate = true)
            awaitRequest()
            // The first host's count after its failed request, to show later that the next batch
            // never went there.
            val firstHostRequests = server.requestCount
            assertTrue(second.takeRequest(10, TimeUnit.SECONDS)!!.body.readUtf8().contains("\"eid\":\"a\""))
            waitUntil { stored() == 0 }

            log("b", immediate = true)
            assertTrue(second.takeRequest(10, TimeUnit.SECONDS)!!.body.readUtf8().contains("\"eid\":\"b\""))
            // Unchanged count: the batch after the switch starts at the host that last succeeded.
            assertEquals(firstHostRequests, server.requestCount)
        }
    }
}
