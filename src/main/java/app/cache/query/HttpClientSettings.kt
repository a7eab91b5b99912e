/*
 * Groups the verbose flag with the cache and retry settings.
 */
package app.cache.query

public class HttpClientSettings(
    public val verbose: Boolean,
    public val cache: CacheConfig,
    public val retry: RetryConfig
)
