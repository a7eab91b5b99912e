package app.net.interceptors

import app.cache.prefs.ServiceUrlProvider
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

@Suppress("unused")
class ServiceDiscoveryInterceptor(
    private val serviceDiscovery: ServiceUrlProvider
) : Interceptor {

    companion object {
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // Only localhost placeholder URLs are rewritten; path and query stay as they were.
        if (request.url.host != "localhost") return chain.proceed(request)
        // toHttpUrl throws IllegalArgumentException if the base URL is malformed.
        val serviceUrl = serviceDiscovery.getBaseUrl().toHttpUrl()

        val url = request.url.newBuilder()
            .apply {
                scheme(serviceUrl.scheme)
                host(serviceUrl.host)
                // a base URL's own port (a host setting like http://127.0.0.1:8080/) is kept with it
                port(serviceUrl.port)
            }
            .build()

        val newRequest = request.newBuilder()
            .url(url)
            .build()

        return chain.proceed(newRequest)
    }
}
