package app.news

import android.util.Base64
import app.env.ConfigCompat
import com.ixtenix.sabretooth.EngineHost
import com.ixtenix.sabretooth.DeviceState
import com.ixtenix.sabretooth.HostProviders
import com.ixtenix.sabretooth.MainActivity
import com.unity3d.player.UnityPlayer
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import com.unity3d.player.UnityPlayerActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * With the promo grid from the config host: two manual-news creatives give the engine the button image (the
 * downloaded file) and ready state, and the creative of the shown button is reported once; the engine's open on a
 * placement shows them, reported with the placement, and each close resumes the engine. Runs in a process of its own.
 */
@RunWith(RobolectricTestRunner::class)
class ManualNewsStartTest {
    private val server = MockWebServer()
    private val paths = CopyOnWriteArrayList<String>()
    private val png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0)

    @After
    fun stopServer() = server.shutdown()

    private fun idleUntil(condition: () -> Boolean) = EngineHost.await(5000, condition)

    @Test
    fun twoManualCreativesGiveTheButtonImageAndOneImpressionForItsCreativeAndOpenOnAPlacement() {
        server.start()
        val host = "http://${server.hostName}:${server.port}"
        fun creative(n: Int) = """{"id":"c$n","ts":1000,"bIU":"$host/bg$n.png","btIU":"$host/btn$n.png","iU":"$host/imp$n","gBIU":"$host/btnimp$n","cU":"$host/click$n","aAId":"com.example.app$n"}"""
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                paths += path
                return when {
                    path.startsWith("/rest/talkingFriends/v5") ->
                        MockResponse().setBody("""{"timeStamp":7,"gts":2000,"pc":{"gC":{"cs":[${creative(1)},${creative(2)}]}}}""")
                    path.endsWith(".png") -> MockResponse().setBody(Buffer().write(png))
                    path.startsWith("/imp") || path.startsWith("/btnimp") -> MockResponse()
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        System.setProperty("felis.appHosts", server.url("/").toString().trimEnd('/'))
        System.setProperty("robolectric.createActivityContexts", "true")
        DeviceState.consentGivenInAnEarlierRun()
        DeviceState.online()
        HostProviders.install()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.readyToReceiveMessages()
        activity.getLoadingScreen().showPostLoadingDialog()
        assertTrue(idleUntil { runCatching { ConfigCompat.getTimeStamp() }.getOrNull() == 7L })

        activity.getPromoNewsManager().initNews()
        val button = { UnityPlayer.sentMessages.firstOrNull { it.startsWith("PromoNewsPlugin.UpdateManualNewsButton") && it.contains("promocreatives") } }
        assertTrue(idleUntil { button() != null })
        // The button image is the first creative's, downloaded into the creative cache.
        assertTrue(button()!!.endsWith("F_btn1.png\"})"))
        assertTrue("PromoNewsPlugin.SetManualNewsReady(true)" in UnityPlayer.sentMessages)
        idleUntil { false }
        // The button's own impression URL, not the page's (the page's is reported when its page shows).
        assertEquals(listOf("/btnimp1"), paths.filter { it.startsWith("/imp") || it.startsWith("/btnimp") })

        val player = UnityPlayerActivity::class.java.getDeclaredField("mUnityPlayer").apply { isAccessible = true }.get(activity) as UnityPlayer
        assertTrue(idleUntil { !player.isPaused })
        val shopReports = { paths.count { it.startsWith("/imp") && it.endsWith("?o=shop") } }
        repeat(2) {
            UnityPlayer.sentMessages.clear()
            val reported = shopReports()
            activity.getPromoNewsManager().openManualNewsOnPlacement("shop")
            assertTrue(idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
            assertTrue(player.isPaused)
            assertTrue(idleUntil { shopReports() > reported })
            ShadowDialog.getLatestDialog().onBackPressed()
            // The close of news opened on a placement reaches the engine 250 ms later.
            shadowOf(activity.mainLooper).idleFor(Duration.ofMillis(250))
            assertTrue(idleUntil { "PromoNewsPlugin.SetNewsClosed(true)" in UnityPlayer.sentMessages })
            assertFalse(player.isPaused)
            assertTrue(UnityPlayer.sentMessages.none { "Cancelled" in it })
        }
    }
}
