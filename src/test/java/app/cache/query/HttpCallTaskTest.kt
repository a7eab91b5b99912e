/*
 * Runs one HttpCallTask twice against a MockWebServer that answers 500 and then 200. This shows
 * the task can be fetched again after a failure and sends a fresh request each time. The failed
 * fetch throws HttpTask.HttpTaskException carrying the status code. The successful one returns the
 * body as data and turns the Cache-Control max-age into milliseconds.
 */
package app.cache.query

import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET

/** The HTTP task behind retries with backoff runs its request again after a failed attempt. */
class HttpCallTaskTest {
    private interface Api {
        @GET("config")
        fun get(): Call<ResponseBody>
    }

    @Test
    fun aRetryAfterAFailedAttemptSendsTheRequestAgain() = runBlocking {
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setResponseCode(500))
            server.enqueue(MockResponse().setBody("ok").setHeader("Cache-Control", "max-age=300"))
            val api = Retrofit.Builder().baseUrl(server.url("/")).build().create(Api::class.java)
            val task = HttpCallTask(api.get())

            try {
                task.fetch()
                fail("a 500 answer must fail the attempt")
            } catch (e: HttpTask.HttpTaskException) {
                assertEquals(500, e.statusCode)
            }
            val result = task.fetch()

            assertEquals("ok", result.data)
            // max-age=300 seconds becomes 300 × 1000 = 300000 ms.
            assertEquals(300_000L, result.maxCacheTime)
            // Two recorded requests show the second fetch did not reuse the first attempt's
            // result.
            assertEquals(2, server.requestCount)
        }
    }
}
