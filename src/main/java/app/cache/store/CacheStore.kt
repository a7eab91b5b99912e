/*
 * A keyed store of cache entries that hold data, creation time and optional metadata.
 */
package app.cache.store

interface CacheStore {
    fun <T> put(key: String, value: Entry<T>)
    fun <T> get(key: String): Entry<T>?
    data class Entry<T>(val data: T, val createdTime: Long, val metadata: Map<String, Any?>? = null)
}
