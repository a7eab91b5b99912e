/*
 * Keeps cache entries in memory, at most 50, evicting the least recently used; a missing key gives
 * null.
 */
package app.cache.store

import androidx.collection.LruCache

class MemoryCacheStore : CacheStore {
    override fun <T> put(key: String, value: CacheStore.Entry<T>) {
        entries.put(key, value)
    }

    override fun <T> get(key: String): CacheStore.Entry<T>? = entries.get(key) as? CacheStore.Entry<T>

    val entries = LruCache<String, Any>(50)
}
