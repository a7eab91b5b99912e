/*
 * Points the engine host at a MockWebServer through the "felis.appHosts" property and has the
 * activity open a backend URL. It then checks that the 302's Location becomes the data of the
 * ACTION_VIEW intent that gets started. The @After clears the property and stops the server, so
 * later tests in the process do not reach it.
 */
package app.links

import android.content.Intent
import android.net.Uri
import com.ixtenix.sabretooth.EngineHost
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A link the engine opens through the publisher's backend is followed to its target, which opens in a viewer. */
@RunWith(RobolectricTestRunner::class)
class OpenLinkTaskTest {
    private val backend = MockWebServer()

    @After
    fun stop() {
        System.clearProperty("felis.appHosts")
        backend.shutdown()
    }

    @Test
    fun backendRedirectIsFollowedToTheLinkTarget() {
        backend.enqueue(MockResponse().setResponseCode(302).setHeader("Location", "https://example.com/landing?from=game"))
        backend.start()
        System.setProperty("felis.appHosts", backend.url("/").toString())
        val activity = EngineHost.start()

        activity.openUrl(backend.url("/promo/42").toString())

        // awaitStarted can give null when nothing starts in time, hence the assertNotNull before
        // the !! below.
        val started = EngineHost.awaitStarted(activity)
        assertNotNull(started)
        assertEquals("/promo/42", backend.takeRequest().path)
        assertEquals(Intent.ACTION_VIEW, started!!.action)
        assertEquals(Uri.parse("https://example.com/landing?from=game"), started!!.data)
    }
}
