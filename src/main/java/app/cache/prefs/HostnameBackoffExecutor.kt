package app.cache.prefs

import app.cache.query.HttpTask
import app.cache.query.RetryConfig
import app.cache.query.TaskResult
import app.context.wiring.ActivityGate
import app.utils.retryWithBackoff
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import java.io.IOException

/**
 * Hostname backoff executor.
 * Tries each hostname twice in turn, with backoff between attempts.
 * Notifies [onSuccess] with the hostname that succeeded.
 *
 * @param onSuccess called once when a hostname succeeds
 */
class HostnameBackoffExecutor(
    private val applicationState: ActivityGate,
    private val hostNames: List<String>,
    private val onSuccess: (hostname: String) -> Unit
) {
    /**
     * Counts attempts; dividing by 2 gives each host two attempts. Attempts 0 and 1 use host 0,
     * attempts 2 and 3 use host 1.
     */
    private var currentIndex: Int = -1 // Start before first attempt

    /**
     * The hostname that is currently being tried or was last attempted.
     */
    fun currentHost(): String = hostNames[currentIndex / 2]

    /**
     * Executes the given call with hostname backoff.
     *
     * @param onRetry called on each retry with (attempt, currentHostname, exception)
     * @param call the actual network call, receives the hostname to try
     * @return the hostname that succeeded and the call's result
     */
    suspend fun executeWithBackoff(
        connectivityObserver: ConnectivityObserver,
        onRetry: (attempt: Int, currentHost: String, exception: HttpTask.HttpTaskException) -> Unit,
        call: suspend (hostName: String) -> String
    ): Pair<String, String> {
        // Reset on every call, so each call starts again at the first host.
        currentIndex = -1 // Start before first attempt

        // Two attempts per host, e.g. 3 hosts give 6 attempts.
        val maxAttempts = hostNames.size * 2
        val retryConfig = RetryConfig(
            enabled = true,
            initialDelayMillis = 1000L,
            maxDelayMillis = 120_000L,
            maxAttempts = maxAttempts,
            useJitter = false,
            listener = BackoffCallback(onRetry, this)
        )

        val result = retryWithBackoff(
            HostnameTask(call),
            applicationState,
            connectivityObserver,
            retryConfig,
            true
        )
        // The index is not advanced after a successful fetch, so this is the host that succeeded.
        onSuccess(currentHost())
        // Throws if the successful result carries no data.
        return Pair(currentHost(), requireNotNull(result.data))
    }

    private class BackoffCallback(
        private val callback: (attempt: Int, currentHost: String, exception: HttpTask.HttpTaskException) -> Unit,
        private val executor: HostnameBackoffExecutor
    ) : RetryConfig.RetryListener {
        /**
         * Runs after a failed fetch and before the next one advances the index, so this reports
         * the host that just failed.
         */
        override fun onRetry(attempt: Int, e: HttpTask.HttpTaskException) {
            callback(attempt, executor.currentHost(), e)
        }
    }

    private inner class HostnameTask(
        private val call: suspend (hostNameToTry: String) -> String
    ) : HttpTask {
        override suspend fun fetch(): TaskResult {
            // Incremented before use, so the first fetch moves from -1 to index 0.
            currentIndex++
            val hostNameToTry = hostNames[currentIndex / 2]
            try {
                val data: String = call(hostNameToTry)
                return TaskResult(data, 0L)
            } catch (e: IOException) {
                throw HttpTask.HttpTaskException(e)
            } catch (e: retrofit2.HttpException) {
                throw HttpTask.HttpTaskException(
                    e.code(),
                    "Bad request (${e.message})"
                )
            }
        }

        /**
         * A fixed label, not a request URL; the host comes from the call argument.
         */
        override fun resolveUrl(paramsProvider: CommonQueryParamsProvider): String = "HplTask"
    }
}
