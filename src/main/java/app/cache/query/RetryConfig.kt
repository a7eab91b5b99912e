/*
 * Retry settings: backoff bounds, attempt limit, jitter flag and an optional per-retry listener.
 */
package app.cache.query

public class RetryConfig(
    public val enabled: Boolean,
    public val initialDelayMillis: Long,
    public val maxDelayMillis: Long,
    public val maxAttempts: Int,
    public val useJitter: Boolean,
    public val listener: RetryListener?
) {

    public fun interface RetryListener {
        /**
         * Receives the attempt number and the error that led to the retry.
         */
        public fun onRetry(attempt: Int, error: HttpTask.HttpTaskException)
    }
}
