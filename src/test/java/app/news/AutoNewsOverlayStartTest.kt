package app.news

import android.util.Base64
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/**
 * With the promo grid from the config host: the auto news the engine opens (no app-open ad, so through the
 * news manager) shows the overlay on the activity with a page per creative, and back closes it. Auto news waits for
 * a session after the first, so the device carries an earlier run's session. Runs in a process of its own.
 */
@RunWith(RobolectricTestRunner::class)
class AutoNewsOverlayStartTest {
    private val server = MockWebServer()
    private val paths = CopyOnWriteArrayList<String>()
    private val png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0)

    @After
    fun stopServer() = server.shutdown()

    private fun idleUntil(condition: () -> Boolean) = EngineHost.await(5000, condition)

    private fun View.descendants(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).descendants() } } ?: emptyList())

    @Test
    fun theOverlayOpensWithAPagePerCreativeAndClosesOnBack() {
        server.start()
        val host = "http://${server.hostName}:${server.port}"
        fun creative(n: Int) = """{"id":"a$n","ts":1000,"bIU":"$host/bg$n.png","iU":"$host/imp$n","cU":"$host/click$n","aAId":"com.example.app$n"}"""
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                paths += path
                return when {
                    path.startsWith("/rest/talkingFriends/v5") ->
                        MockResponse().setBody("""{"timeStamp":8,"gts":2000,"pc":{"nC":{"cs":[${creative(1)},${creative(2)}]}}}""")
                    path.endsWith(".png") -> MockResponse().setBody(Buffer().write(png))
                    path.startsWith("/imp") -> MockResponse()
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        System.setProperty("felis.appHosts", server.url("/").toString().trimEnd('/'))
        System.setProperty("robolectric.createActivityContexts", "true")
        DeviceState.consentGivenInAnEarlierRun()
        // Auto news is never shown in the first session: an earlier run's session ended an hour ago.
        val now = System.currentTimeMillis()
        RuntimeEnvironment.getApplication().getSharedPreferences("FelisCore", 0).edit()
            .putLong("Session.id", 1).putLong("Session.start", now - 7_200_000).putLong("Session.end", now - 3_600_000).commit()
        DeviceState.online()
        HostProviders.install()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.readyToReceiveMessages()
        activity.getLoadingScreen().showPostLoadingDialog()
        assertTrue(idleUntil { runCatching { ConfigCompat.getTimeStamp() }.getOrNull() == 8L })
        val news = activity.getPromoNewsManager()
        news.initNews()
        idleUntil { paths.count { it.startsWith("/bg") } == 2 }
        idleUntil { false }
        UnityPlayer.sentMessages.clear()

        news.openZenmeVia()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val overlay = ShadowDialog.getLatestDialog()
        assertTrue(overlay!!.isShowing)
        val pager = overlay.window!!.decorView.descendants().filterIsInstance<ViewPager>().single()
        // A page per creative; the first page shown is reported to its impression URL.
        assertEquals(2, (pager.adapter as app.news.ui.pager.NewsPagerAdapter).items.size)
        assertTrue(idleUntil { paths.any { it.startsWith("/imp1") } })

        overlay.onBackPressed()
        idleUntil { false }
        assertFalse(overlay.isShowing)
        assertEquals("PromoNewsPlugin.SetNewsClosed(false)", UnityPlayer.sentMessages.last())
    }
}
