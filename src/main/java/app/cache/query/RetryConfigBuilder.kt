/*
 * Mutable retry settings with defaults: disabled, 1 s initial delay, 120 s cap, 10 attempts.
 */
package app.cache.query

public class RetryConfigBuilder {
    public var enabled: Boolean = false
    public var initialDelayMillis: Long = 1000
    public var maxDelayMillis: Long = 120_000
    public var maxAttempts: Int = 10
    public var useJitter: Boolean = false
    public var listener: RetryConfig.RetryListener? = null

    /**
     * Copies the current field values into a new RetryConfig.
     */
    public fun build(): RetryConfig {
        return RetryConfig(enabled, initialDelayMillis, maxDelayMillis, maxAttempts, useJitter, listener)
    }
}
