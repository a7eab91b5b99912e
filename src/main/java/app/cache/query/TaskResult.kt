/*
 * Holds the response body text, if any, and its cache lifetime in milliseconds.
 */
package app.cache.query

public data class TaskResult(
    public val data: String?,
    public val maxCacheTime: Long,
)
