package app.cache.query

/**
 * Arguments are positional: enabled, expiry, forceRefresh, allowStale, offlineOnly.
 */
public class CacheConfig(
    public val enabled: Boolean,
    expiryMillis: Long?,
    public val forceRefresh: Boolean,
    public val allowStale: Boolean,
    public val offlineOnly: Boolean,
) {
    // The expiry passed to the constructor is not kept; it is always unset.
    public val expiryMillis: Long? = null
}
