package app.engine.helper

import android.content.Intent
import com.ixtenix.sabretooth.DeviceState
import com.ixtenix.sabretooth.EngineHost
import java.net.InetAddress
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * From the app's start: the first resume schedules the engine setup steps, and what they send reaches
 * the engine: the launch intent's notification start, the video gallery the config names, the push-subscription state.
 * Runs in a process of its own (see the pom): it needs the app's first start.
 */
@RunWith(RobolectricTestRunner::class)
class EngineSetupStepsStartTest {
    private val server = MockWebServer()

    @After
    fun stop() {
        System.clearProperty("felis.appHosts")
        server.shutdown()
    }

    @Test
    fun theFirstResumeRunsTheStepsAndTheirMessagesReachTheEngine() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = if (request.path.orEmpty().startsWith("/rest/talkingFriends/v5"))
                MockResponse().setBody("""{"timeStamp":1,"videoGalleryUrl":"https://videos.example.com/","pushNotificationProvider":"${url()}/push"}""")
            else MockResponse().setResponseCode(404)
        }
        server.start()
        System.setProperty("felis.appHosts", url())
        DeviceState.consentGivenInAnEarlierRun()
        DeviceState.online()
        DeviceState.storeInstalled()

        val activity = EngineHost.start(Intent().putExtra("launchedViaNotification", "n-1").putExtra("pnd", "42"))
        EngineHost.engineReady(activity)

        for (message in listOf(
            """NativeInterface._SetPushNotificationStart({"pnd":"42","launchedViaNotification":"n-1","id":"remote-42"})""",
            "NativeInterface._SetVideoGalleryReady(true)",
            "NativeInterface._SetSubscribedToPushNotifications(false)",
        )) EngineHost.awaitSent(message, 10000).let { assertTrue("$message in $it", message in it) }
    }

    private fun url() = "http://${InetAddress.getLoopbackAddress().hostAddress}:${server.port}"
}
