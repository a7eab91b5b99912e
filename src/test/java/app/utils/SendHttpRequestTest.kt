/*
 * Posts "a=1" to a .jsp path on a MockWebServer holding one canned reply, then checks the status
 * in the holder that sendHttpRequest returns, and the content type and body that the server
 * received.
 */
package app.utils

import app.links.HttpMethod
import com.ixtenix.sabretooth.EngineHost
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's plain HTTP request (push subscription, offer impressions) sends its body and headers. */
@RunWith(RobolectricTestRunner::class)
class SendHttpRequestTest {
    @Test
    fun aPostToAJspPageIsSentAsAFormWithItsBody() {
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("ok"))
            EngineHost.start()

            val holder = sendHttpRequest(server.url("/subscribe.jsp").toString(), "a=1", HttpMethod.POST, StringBuilder(), null, null, true)

            assertEquals(200, holder.responseCode)
            // takeRequest waits for the next recorded request; with one reply queued, it is the
            // request just sent.
            val request = server.takeRequest()
            assertEquals("application/x-www-form-urlencoded", request.getHeader("Content-Type"))
            assertEquals("a=1", request.body.readUtf8())
        }
    }
}
