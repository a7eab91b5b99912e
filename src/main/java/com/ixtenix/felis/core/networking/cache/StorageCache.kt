package com.ixtenix.felis.core.networking.cache

interface StorageCache {
    /**
     * Retrieves cached [CachedResponse] for the given [key]
     */
    suspend fun get(key: String): CachedResponse?

    /**
     * Caches [data] for the given [key] with optional [headers]
     */
    suspend fun put(key: String, data: String, isEncrypted: Boolean = false, headers: Map<String, String>? = null)

    /**
     * Removes cached data for the given [key]
     */
    suspend fun remove(key: String)

    /**
     * Headers and timestamp can be read without the body. readBody suspends and may yield null.
     */
    interface CachedResponse {
        val headers: Map<String, String>?
        val timestamp: Long
        suspend fun readBody(): String?
    }
}
