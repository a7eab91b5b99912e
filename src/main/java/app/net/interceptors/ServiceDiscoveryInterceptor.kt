/*
 * Points requests built against the localhost placeholder at the service base URL, reading it from
 * ServiceUrlProvider on every request, so a changed base URL applies immediately.
 */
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

        // Only localhost placeholder URLs are rewritten to the base URL's scheme, host and port; path and query stay.
        if (request.url.host != "localhost") return chain.proceed(request)
        // toHttpUrl throws IllegalArgumentException if the stored base URL is not a valid http or
        // https URL.
        val serviceUrl = serviceDiscovery.getBaseUrl().toHttpUrl()

        val url = request.url.newBuilder()
            .apply {
                scheme(serviceUrl.scheme)
                host(serviceUrl.host)
                // The port is always set, so a base URL without one gets its scheme default, such
                // as 443 for https, replacing the placeholder port.
                port(serviceUrl.port)
            }
            .build()

        val newRequest = request.newBuilder()
            .url(url)
            .build()

        return chain.proceed(newRequest)
    }
}
