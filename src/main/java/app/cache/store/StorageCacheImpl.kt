/*
 * Stores string payloads as files in a directory, one per URL, named by the URL's sha1Hex, with
 * per-entry metadata kept in StorageCacheMetadata. Each entry has its own Mutex from mutexFor, and
 * the shared mutex guards lruSet and totalSize; whenever both are held, the entry lock is taken
 * first. put writes a temp file, renames it into place, then launches removeStaleCache, which
 * evicts the oldest entries not marked with KEEP_KEY. get returns an Entry whose readBody reads
 * the file later under the same entry lock.
 */
package app.cache.store

import app.utils.lockPerProcess
import app.utils.sha1Hex
import com.ixtenix.felis.core.networking.cache.StorageCache
import felis.provider.StorageCacheLogs
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class StorageCacheImpl(
    internal val dir: dagger.Lazy<File>,
    private val storageMetadata: StorageCacheMetadata,
    private val scope: CoroutineScope,
    private val maxSize: Long = DEFAULT_MAX_SIZE
) : StorageCache {

    private fun cacheFile(fileName: String) = File(dir.get(), fileName)
    private fun tempFile(fileName: String) = File(dir.get(), "$fileName.temp")

    /**
     * Holds file names in eviction order, oldest first. put removes a name and adds it again, so a
     * rewritten entry moves to the end.
     */
    private val lruSet: LinkedHashSet<String> by lazy {
        CacheFileLister(this).invoke()
    }

    private val mutexes = HashMap<String, Mutex>()
    private val mutex = Mutex()
    internal var totalSize: Long = 0

    /**
     * Entry locks are created on first use, and synchronized guards the HashMap itself, since it
     * has no locking of its own.
     */
    private fun mutexFor(hash: String) = synchronized(this) { mutexes.getOrPut(hash) { Mutex() } }

    /** Attempt to lazily remove stale cache entries. */
    private suspend fun removeStaleCache() {
        val fileList = ArrayList<String>()
        mutex.withLock {
            // With maxSize 20 MB and totalSize 22 MB, and oldest unkept files of 1 MB and 1.5 MB,
            // toFree goes 22, 21, 19.5 and the loop stops. At exactly maxSize nothing is picked,
            // because the loop needs toFree above maxSize.
            if (totalSize >= maxSize) {
                var toFree = totalSize
                val iterator = lruSet.iterator()
                while (toFree > maxSize && iterator.hasNext()) {
                    val fileName = iterator.next()
                    val metadata = storageMetadata.get(fileName)
                    if (metadata?.containsKey(KEEP_KEY) != true) {
                        fileList += fileName
                        toFree -= cacheFile(fileName).length()
                    }
                }
            }
        }
        // Files are removed only after the shared mutex is released, because removeFile takes that
        // mutex again and Mutex is not reentrant.
        for (file in fileList) {
            StorageCacheLogs.logger
            removeFile(file)
        }
    }

    private suspend fun removeFile(fileName: String) {
        val mutex = mutexFor(fileName)
        mutex.withLock {
            val bodyFile = cacheFile(fileName)
            if (bodyFile.exists()) {
                val fileSize = bodyFile.length()
                val removedCacheFile = bodyFile.delete()
                // Accounting and metadata change only if the delete succeeds, so a file that stays
                // on disk keeps its place and its size.
                if (removedCacheFile) {
                    this@StorageCacheImpl.mutex.withLock {
                        lruSet.remove(fileName)
                        totalSize -= fileSize
                    }
                    storageMetadata.remove(fileName)
                } else {
                    StorageCacheLogs.logger
                }
            }
        }
    }

    override suspend fun remove(url: String) {
        withContext(scope.coroutineContext) {
            val hash = url.sha1Hex()
            removeFile(hash)
        }
    }

    override suspend fun get(url: String): StorageCache.CachedResponse? {
        return withContext(scope.coroutineContext) {
            val hash = url.sha1Hex()
            val mutex = mutexFor(hash)
            mutex.withLock {
                val bodyFile = cacheFile(hash)
                if (!bodyFile.exists()) {
                    return@withContext null
                }
                val metadata = storageMetadata.get(hash)
                return@withContext Entry(url, bodyFile.lastModified(), metadata)
            }
        }
    }

    override suspend fun put(url: String, payload: String, keep: Boolean, metadata: Map<String, String>?) {
        withContext(scope.coroutineContext) {
            val hash = url.sha1Hex()
            val mutex = mutexFor(hash)
            mutex.withLock {
                val temp = tempFile(hash)
                FileOutputStream(temp).lockPerProcess { bufferedWriter(Charsets.UTF_8).use { writer -> writer.write(payload) } }
                val bodyFile = cacheFile(hash)
                this@StorageCacheImpl.mutex.withLock {
                    // Subtracts the old body's size before the rename replaces it, so a rewrite
                    // does not count the entry twice.
                    if (lruSet.remove(bodyFile.name)) {
                        totalSize -= bodyFile.length()
                    }
                }
                saveMetadata(hash, keep, metadata)
                // If the rename fails, the temp file is dropped and any old body still present is
                // counted again. The metadata just saved is removed, and the caller gets an
                // IOException.
                val didRename = temp.renameTo(bodyFile)
                if (didRename) {
                    this@StorageCacheImpl.mutex.withLock {
                        lruSet.add(bodyFile.name)
                        totalSize += bodyFile.length()
                    }
                } else {
                    temp.delete()
                    if (bodyFile.exists()) {
                        this@StorageCacheImpl.mutex.withLock {
                            lruSet.add(bodyFile.name)
                            totalSize += bodyFile.length()
                        }
                    }
                    storageMetadata.remove(hash)
                    throw IOException("Renaming temp file failed")
                }
            }
            // Eviction runs in its own coroutine after the entry lock is released, and runCatching
            // keeps its failures from reaching the scope.
            scope.launch { runCatching { removeStaleCache() } }
        }
    }

    private suspend fun saveMetadata(hash: String, keep: Boolean, metadata: Map<String, String>?) {
        // A kept entry stores a copy of the caller's metadata plus KEEP_KEY, which
        // removeStaleCache checks in order to skip it.
        if (keep) {
            val map = HashMap<String, String>().apply {
                metadata?.let { putAll(it) }
                put(KEEP_KEY, "true")
            }
            storageMetadata.save(hash, map)
        } else {
            storageMetadata.save(hash, metadata)
        }
    }

    inner class Entry(
        private val key: String,
        override val timestamp: Long,
        override val headers: Map<String, String>?
    ) : StorageCache.CachedResponse {

        /**
         * The file may have been removed since get was called, so this checks again that it
         * exists, under the entry lock, and returns null if it is gone.
         */
        override suspend fun readBody(): String? {
            return withContext(scope.coroutineContext) {
                val hash = key.sha1Hex()
                val mutex = mutexFor(hash)
                mutex.withLock {
                    val bodyFile = cacheFile(hash)
                    if (!bodyFile.exists()) {
                        return@withContext null
                    }
                    return@withContext FileInputStream(bodyFile).lockPerProcess { bufferedReader(Charsets.UTF_8).use(BufferedReader::readText) }
                }
            }
        }
    }

    private companion object {
        /**
         * 20 × 1024 × 1024 = 20,971,520 bytes.
         */
        const val DEFAULT_MAX_SIZE = 20 * 1024 * 1024L // 20 MB
        const val KEEP_KEY = "keep"
    }
}
