package app.performance

import android.database.sqlite.SQLiteDatabase
import com.ixtenix.sabretooth.EngineHost
import com.ixtenix.sabretooth.DeviceState
import com.ixtenix.sabretooth.HostProviders
import com.ixtenix.sabretooth.MainActivity
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * From the app's start: the spans the program times while it starts (the compliance module's set-up) wait for the
 * fetched config and, as its consent names the "performance" group, land in the analytics events (stored in the o7
 * events table, or already uploaded to the events host) with their report.
 * Runs in a process of its own (see the pom): it needs the app's first start.
 */
@RunWith(RobolectricTestRunner::class)
class PerformanceTrackerStartTest {
    private val server = MockWebServer()
    private val uploads = CopyOnWriteArrayList<String>()

    private fun url() = "http://${InetAddress.getLoopbackAddress().hostAddress}:${server.port}"

    @After
    fun stop() {
        System.clearProperty("felis.appHosts")
        System.clearProperty("felis.eventHosts")
        server.shutdown()
    }

    /** The performance events stored in the app's events table, as "eventId data". */
    private fun storedPerformanceEvents(): List<String> {
        val file = RuntimeEnvironment.getApplication().getDatabasePath("felis.db")
        if (!file.exists()) return emptyList()
        // Room creates the table when the app first opens the database.
        return runCatching { SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT eid, data FROM o7_analytics_events WHERE gid = ?", arrayOf("performance")).use { c ->
                generateSequence { if (c.moveToNext()) "${c.getString(0)} ${c.getString(1)}" else null }.toList()
            }
        } }.getOrDefault(emptyList())
    }

    private fun idleUntil(condition: () -> Boolean) = EngineHost.await(15000, condition)

    @Test
    fun startSpansAreReportedToAnalyticsOnceTheConfigAllowsThem() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path.orEmpty()
                if (path.startsWith("/events")) uploads += request.body.readUtf8()
                if (!path.startsWith("/rest/talkingFriends/v5")) return MockResponse().setResponseCode(200)
                return MockResponse().setBody("""{"timeStamp":1,"parameterGroups":["performance"]}""")
            }
        }
        server.start()
        System.setProperty("felis.appHosts", url())
        System.setProperty("felis.eventHosts", "${url()}/events")
        System.setProperty("robolectric.createActivityContexts", "true")
        DeviceState.consentGivenInAnEarlierRun()
        DeviceState.online()
        HostProviders.install()
        Robolectric.buildActivity(MainActivity::class.java).setup()

        // Stored, or already uploaded in a batch (the upload's JSON holds the event's group, id and report).
        val landed = {
            storedPerformanceEvents().any { it.startsWith("ProvideCompliance {") } ||
                uploads.any { it.contains("\"gid\":\"performance\"") && it.contains("\"eid\":\"ProvideCompliance\"") }
        }
        assertTrue("stored: ${storedPerformanceEvents()}, uploads: $uploads", idleUntil(landed))
    }
}
