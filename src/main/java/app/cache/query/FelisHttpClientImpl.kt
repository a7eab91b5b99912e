/*
 * Runs HTTP tasks and caches their parsed responses in an in-memory store and a persistent storage
 * cache, keyed by the resolved request URL. A typed request first tries the memory cache without
 * locking. It then takes a per-key mutex on the network dispatcher and checks memory, then
 * storage, before calling the network with retries. A successful parse is written back to both
 * caches. Each cached result is returned in an Outcome whose flag is true when the entry has
 * expired. Task or JSON failures may fall back to an expired cached copy before being rethrown as
 * a client exception.
 */
package app.cache.query

import app.cache.log.JsonParser
import com.squareup.moshi.JsonDataException
import app.cache.store.CacheStore
import app.context.wiring.ActivityGate
import app.utils.retryWithBackoff
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.cache.StorageCache
import com.ixtenix.felis.core.networking.client.FelisHttpClient
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import felis.provider.Logs
import java.io.IOException
import java.lang.System.currentTimeMillis
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class FelisHttpClientImpl(
    private val jsonParser: JsonParser,
    private val memoryCache: CacheStore,
    private val storageCache: StorageCache,
    private val applicationState: ActivityGate,
    private val connectivityObserver: ConnectivityObserver,
    private val commonQueryParamsProvider: CommonQueryParamsProvider,
    private val networkDispatcher: CoroutineDispatcher,
) : FelisHttpClient {
    /**
     * Holds one Mutex per resolved URL, so concurrent requests for the same key run one at a time
     * while different keys proceed in parallel; once created, entries stay in the map.
     */
    private val mutexes = HashMap<String, Mutex>()

    /**
     * Synchronized because HashMap is not thread-safe and getOrPut runs from coroutines on
     * different threads.
     */
    @Synchronized
    private fun getMutex(key: String): Mutex = mutexes.getOrPut(key) { Mutex() }

    override suspend fun <T : Any> execute(
        task: HttpTask,
        clazz: Class<T>,
        configure: (HttpClientConfigBuilder.() -> Unit)?,
    ): Outcome<T> {
        val key = task.resolveUrl(commonQueryParamsProvider)
        val settings = HttpClientConfigBuilder().apply {
            configure?.invoke(this)
        }.build()

        // Fast path without the lock: a fresh memory hit returns immediately. In offline-only mode
        // an expired entry is also accepted and flagged as stale.
        if (settings.cache.enabled) {
            getFromMemory<T>(
                key = key,
                forceRefresh = settings.cache.offlineOnly
            )?.let {
                return it
            }
        }

        return withContext(networkDispatcher) {
            getMutex(key).withLock mutex@{
                try {
                    // Checked again under the lock, because another coroutine holding the same key
                    // may have filled the cache while this one waited.
                    if (settings.cache.enabled) {
                        getCache<T>(
                            key = key,
                            clazz = clazz,
                            forceRefresh = settings.cache.offlineOnly
                        )?.let {
                            return@mutex it
                        }
                    }

                    // Reached only when neither cache produced a usable entry, so offline-only
                    // requests fail here instead of touching the network.
                    if (settings.cache.offlineOnly) {
                        throw FelisHttpClient.HttpClientException("cache does not exist")
                    }

                    val result = retryWithBackoff(
                        task = task,
                        activityGate = applicationState,
                        connectivityObserver = connectivityObserver,
                        retryOptions = settings.retry,
                        ignoreLifecycle = settings.verbose,
                    )

                    // Null data throws IllegalArgumentException, which the catch blocks below do
                    // not handle, so it reaches the caller unwrapped.
                    val data = result.data ?: throw IllegalArgumentException("Data is null")
                    val item = jsonParser.parse(clazz, data)
                        ?: throw HttpTask.HttpTaskException("Data can not be parsed")

                    if (!settings.cache.enabled) {
                        return@mutex Outcome(item, false)
                    }

                    // An explicit expiry from the settings overrides the cache time reported by
                    // the result; if both are null, the entry is saved with no age header and
                    // never counts as valid.
                    val maxCacheTime = settings.cache.expiryMillis ?: result.maxCacheTime
                    saveCache(
                        key = key,
                        data = data,
                        value = item,
                        allowStale = settings.cache.allowStale,
                        maxCacheTime = maxCacheTime
                    )
                    Outcome(item, false)
                } catch (e: HttpTask.HttpTaskException) {
                    onTaskError(e, settings, key, clazz)
                } catch (e: JsonDataException) {
                    onTaskError(e, settings, key, clazz)
                }
            }
        }
    }

    override suspend fun execute(
        task: HttpTask,
        configure: (HttpClientConfigBuilder.() -> Unit)?,
    ) {
        val settings = HttpClientConfigBuilder().apply {
            configure?.invoke(this)
        }.build()

        // Throws IllegalStateException before any network work when caching is requested, since
        // there is no response body to store.
        check(!settings.cache.enabled) {
            "Cache is not supported for requests without response"
        }

        withContext(networkDispatcher) {
            val key = task.resolveUrl(commonQueryParamsProvider)
            // Shares the per-key mutex with the typed execute, so a fire-and-forget call to a URL
            // waits for any cached request to the same URL.
            getMutex(key).withLock {
                retryWithBackoff(
                    task = task,
                    activityGate = applicationState,
                    connectivityObserver = connectivityObserver,
                    retryOptions = settings.retry,
                    ignoreLifecycle = settings.verbose,
                )
            }
        }
    }

    private suspend fun <T>onTaskError(
        error: Exception,
        settings: HttpClientSettings,
        key: String,
        clazz: Class<T>,
    ): Outcome<T> {
        // With forceRefresh set, an expired cached copy is returned in place of the error, flagged
        // as stale; otherwise the original error is wrapped.
        if (settings.cache.forceRefresh) {
            getCache(key = key, clazz = clazz,  forceRefresh = true)?.let {
                return it
            }
        }
        throw FelisHttpClient.HttpClientException(error)
    }

    private suspend fun <T>saveCache(
        key: String,
        data: String,
        value: T,
        allowStale: Boolean,
        maxCacheTime: Long?,
    ) {
        // "mA" holds the maximum cache age in milliseconds
        val headers = maxCacheTime?.let { mapOf("mA" to maxCacheTime.toString()) }
        // The memory entry keeps the parsed object stamped with the current time. The storage
        // entry below keeps the raw response string.
        memoryCache.put(
            key = key,
            value = CacheStore.Entry(
                data = value,
                createdTime = currentTimeMillis(),
                metadata = headers,
            )
        )
        // Storage failures are caught, so a successful network result is still returned even when
        // persisting it fails.
        try {
            storageCache.put(
                key = key,
                data = data,
                isEncrypted = allowStale,
                headers = headers
            )
        } catch (e: IOException) {
            Logs.getLogger()
        } catch (e: SecurityException) {
            Logs.getLogger()
        }
    }

    private suspend fun <T>getCache(
        key: String,
        clazz: Class<T>,
        forceRefresh: Boolean,
    ): Outcome<T>? {
        getFromMemory<T>(
            key = key,
            forceRefresh = forceRefresh
        )?.let {
            return it
        }
        // Storage read, permission or parse errors are treated as a cache miss, so the caller
        // continues to the network.
        return try {
            getStorageCache(key, clazz, forceRefresh)
        } catch (e: IOException) {
            Logs.getLogger()
            null
        } catch (e: SecurityException) {
            Logs.getLogger()
            null
        } catch (e: JsonDataException) {
            Logs.getLogger()
            null
        }
    }

    /**
     * Returns null on a miss, or when the entry is expired and forceRefresh is false. The cast is
     * unchecked, so a key reused with a different type fails only where the value is used.
     */
    private fun <T>getFromMemory(key: String, forceRefresh: Boolean): Outcome<T>? {
        val entry = memoryCache.get<T>(key) ?: return null
        val isCacheValid = isCacheValid(entry.createdTime, entry.metadata)
        if (forceRefresh || isCacheValid) {
            @Suppress("UNCHECKED_CAST")
            return Outcome(entry.data as T, !isCacheValid)
        }
        return null
    }

    private fun isCacheValid(
        createdTime: Long,
        headers: Map<String, *>?,
    ): Boolean {
        val maxCacheAge = headers?.get("mA")
        // Without an "mA" header an entry is never valid. For example, createdTime 1000 with "mA"
        // = "5000" stays valid while the current time is below 6000.
        return maxCacheAge != null && (currentTimeMillis() < createdTime + (maxCacheAge as String).toLong())
    }

    private suspend fun <T>getStorageCache(
        key: String,
        clazz: Class<T>,
        forceRefresh: Boolean
    ): Outcome<T>? {
        val storageCache = storageCache.get(key) ?: return null
        val isCacheValid = isCacheValid(storageCache.timestamp, storageCache.headers)
        if (forceRefresh || isCacheValid) {
            val data = storageCache.readBody() ?: return null
            val item = jsonParser.parse(clazz, data) ?: return null
            // Promotes the stored entry into memory with its original timestamp and headers, so
            // its expiry still counts from when it was stored, not from when it was loaded.
            memoryCache.put(
                key = key,
                value = CacheStore.Entry(
                    data = item,
                    createdTime = storageCache.timestamp,
                    metadata = storageCache.headers
                )
            )
            return Outcome(item, !isCacheValid)
        }
        return null
    }
}
