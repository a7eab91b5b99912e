package app.net.interceptors

import android.net.TrafficStats
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Tags the network traffic of the current thread with TrafficStats while the request runs.
 */
class TrafficStatsInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        TrafficStats.setThreadStatsTag(Thread.currentThread().hashCode())
        try {
            return chain.proceed(chain.request())
        } finally {
            // Cleared in finally so the tag never carries over to later work on this thread.
            TrafficStats.clearThreadStatsTag()
        }
    }

}
