/*
 * Collects cache and retry settings and fills in defaults when HttpClientSettings is built.
 */
package app.cache.query

public class HttpClientConfigBuilder {
    public var cacheConfig: CacheConfig? = null
    public var retryConfig: RetryConfig? = null

    public fun configureCache(init: CacheConfigBuilder.() -> Unit) {
        // Only enabled and offlineOnly come from the builder; forceRefresh and allowStale are
        // always false.
        cacheConfig = CacheConfigBuilder().apply(init)
            .let { CacheConfig(it.enabled, null, false, false, it.offlineOnly) }
    }

    public fun build(): HttpClientSettings {
        return HttpClientSettings(
            verbose = false,
            cache = cacheConfig ?: CacheConfig(true, null, false, false, false),
            retry = retryConfig ?: RetryConfig(false, 1000L, 120000L, 10, false, null)
        )
    }
}
