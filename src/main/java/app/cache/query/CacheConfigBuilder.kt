/*
 * Mutable holder for the two cache options that HttpClientConfigBuilder.configureCache reads.
 */
package app.cache.query

public class CacheConfigBuilder {
    public var offlineOnly: Boolean = false
    public var enabled: Boolean = true
}
