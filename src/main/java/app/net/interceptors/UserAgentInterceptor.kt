/*
 * Adds a JSON Content-Type and the app's user-agent name to every outgoing request.
 */
package app.net.interceptors

import app.device.info.AppInfo
import okhttp3.Interceptor
import okhttp3.Response

@Suppress("unused")
class UserAgentInterceptor(
    private val environmentInfo: AppInfo
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestWithUserAgent = chain.request().newBuilder()
            .apply() {
                // header replaces any existing value, so these override headers set by the caller.
                header("Content-Type", "application/json")
                header("User-Agent", environmentInfo.userAgentName)
            }.build()
        return chain.proceed(requestWithUserAgent)
    }
}
