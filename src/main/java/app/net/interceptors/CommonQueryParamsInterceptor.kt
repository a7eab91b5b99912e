/*
 * Appends provider-generated common query parameters to requests for the localhost placeholder
 * host; requests to other hosts pass through unchanged.
 */
package app.net.interceptors

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class CommonQueryParamsInterceptor(
    private val commonQueryParamsProvider: CommonQueryParamsProvider
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        if (request.url.host != "localhost") return chain.proceed(request)

        val newUrl = request.url.newBuilder().apply {
            // runBlocking holds the OkHttp calling thread until the suspend provider returns,
            // because intercept cannot suspend.
            runBlocking {
                commonQueryParamsProvider.generateCommonParams(null)
            }.forEach {
                // Values are stringified, and addQueryParameter appends rather than replaces, so a
                // key already in the URL appears twice.
                addQueryParameter(it.key, it.value.toString())
            }
        }.build()

        val newRequest: Request = request.newBuilder()
            .url(newUrl)
            .build()

        return chain.proceed(newRequest)
    }
}
