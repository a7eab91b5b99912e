package app.cache.prefs

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver

/**
 * URL fallback executor for events. Tries URLs in order, moving to the next one on failure.
 * Throws if the network is unavailable or when the last URL has failed.
 */
class UrlFallbackExecutor(val hostNames: List<String>) {

    /**
     * Kept across calls, so each call resumes at the host after the one last tried instead of
     * starting from the first.
     */
    var currentIndex = 0

    suspend fun <T> executeWithFallback(
        connectivityObserver: ConnectivityObserver,
        onSuccess: (suspend (String) -> Unit)?,
        call: suspend (hostName: String) -> T
    ) {
        // Checked once before any attempt; when offline no host is called and no index moves.
        if (!connectivityObserver.isConnected) {
            throw ServiceDiscoveryException("Network is unavailable")
        }
        while (true) {
            val hostName = hostNames[currentIndex]
            val result = runCatching { call(hostName) }
            if (result.isSuccess) {
                onSuccess?.invoke(hostName)
            }
            val lastError = result.exceptionOrNull()
            // A failure on an earlier host falls through to the next host; only a failure on the
            // last host throws, keeping that error as the cause.
            if (lastError != null && currentIndex >= hostNames.size - 1) {
                throw ServiceDiscoveryException("Service discovery exhausted (${lastError.message})", lastError)
            }
            // The index advances after every attempt, including a successful one, wrapping to the first host
            currentIndex = (currentIndex + 1) % hostNames.size
            if (result.isSuccess) {
                return
            }
        }
    }
}
