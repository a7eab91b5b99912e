/*
 * Runs one Retrofit call as an HttpTask and turns its response into a TaskResult. It pairs the
 * body text with a cache lifetime taken from the Cache-Control header. Any failure is raised as
 * HttpTask.HttpTaskException.
 */
package app.cache.query

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import java.util.concurrent.TimeUnit
import okhttp3.ResponseBody
import retrofit2.Call

internal class HttpCallTask(
    private var call: Call<ResponseBody>
) : HttpTask {
    override suspend fun fetch(): TaskResult {
        // Every error thrown while executing, including I/O errors, is wrapped so callers only see
        // HttpTaskException.
        val res = try {
            // A canceled or already executed call (a retry) cannot run again; clone makes a fresh call for the
            // same request.
            if (call.isCanceled || call.isExecuted) { call = call.clone() }
            call.execute()
        } catch (fault: Throwable) {
            throw HttpTask.HttpTaskException(fault)
        }
        if (res.isSuccessful) {
            val headerCacheControl = res.headers()["Cache-Control"]
            val data = res.body()?.string()
            // For example, "public, max-age=300" gives 300 seconds, which becomes 300000 ms. A
            // missing header, no match or an unparsable number gives 0.
            val maxAge = headerCacheControl
                ?.let { CACHE_CONTROL_PATTERN.find(it)?.groups?.get(1)?.value?.toLongOrNull() }
                ?: 0L

            return TaskResult(data, TimeUnit.SECONDS.toMillis(maxAge))
        } else {
            // If there is no error body, the message is the text "null".
            throw HttpTask.HttpTaskException(res.code(), res.errorBody()?.string().toString())
        }
    }

    override fun resolveUrl(commonQueryParamsProvider: CommonQueryParamsProvider): String {
        var url = call.request().url

        // Local URLs get the common query parameters, without "s" and "t".
        if (url.host.equals("localhost")) {
            val builder = url.newBuilder()
            commonQueryParamsProvider.createQueryParams(null, "")
                .forEach { (k, v) -> builder.addQueryParameter(k, v.toString()) }

            // The removal runs after the parameters are added, so it also drops any "s" or "t"
            // already in the URL.
            builder.removeAllQueryParameters("s")
            builder.removeAllQueryParameters("t")
            url = builder.build()
        }

        return url.toString()
    }

    companion object {
        private val CACHE_CONTROL_PATTERN = Regex("max-age=([0-9]+)")
    }
}
