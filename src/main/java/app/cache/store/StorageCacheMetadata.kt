/*
 * Keeps string metadata per key in a concurrent map that is loaded lazily from a binary file in
 * the cache directory, and rewrites the whole file after each change. Each public call switches to
 * the given dispatcher and holds the mutex, so reads and writes run one at a time. The file holds
 * a version short and an entry count, then for each key its UTF name, its pair count and its UTF
 * key-value pairs.
 */
package app.cache.store

import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class StorageCacheMetadata(
    private val dir: Provider<File>,
    private val dispatcher: CoroutineDispatcher
) {
    private val mutex = Mutex()
    private fun metadataFile() = File(dir.get(), FILENAME)

    suspend fun remove(key: String) {
        withContext(dispatcher) {
            mutex.withLock {
                entries.remove(key)
                persist()
            }
        }
    }

    suspend fun save(key: String, metadata: Map<String, String>?) {
        withContext(dispatcher) {
            mutex.withLock {
                // Skips the write when clearing metadata for a key that has none, so saving null
                // for an unknown key leaves the file untouched.
                if (metadata != null || entries.containsKey(key)) {
                    if (metadata != null) entries[key] = metadata else entries.remove(key)
                    persist()
                }
            }
        }
    }

    suspend operator fun get(key: String) = withContext(dispatcher) {
        mutex.withLock { entries[key] }
    }

    // Writes to a temp file first and then replaces the metadata file with it
    private fun persist() {
        val metadataFile = metadataFile()
        val tempFile = File(dir.get(), "$FILENAME.temp")
        DataOutputStream(tempFile.outputStream().buffered()).use {
            it.writeShort(SUPPORTED_VERSION)
            it.writeInt(entries.size)
            for ((k, v) in entries) {
                it.writeUTF(k)
                it.writeInt(v.size)
                for ((mk, mv) in v) {
                    it.writeUTF(mk)
                    it.writeUTF(mv)
                }
            }
        }
        // A failed rename leaves the old metadata file in place and reaches the caller as an
        // IOException.
        if (!tempFile.renameTo(metadataFile)) throw IOException("Renaming temp file failed")
    }

    private fun load(): Map<String, Map<String, String>> {
        val result = HashMap<String, Map<String, String>>()
        DataInputStream(metadataFile().inputStream().buffered()).use {
            // The version is read only to move the stream past it and is never checked.
            @Suppress("UNUSED_VARIABLE") val version = it.readShort()
            val size = it.readInt()
            for (i in 0 until size) {
                val metadata = HashMap<String, String>()
                val key = it.readUTF()
                val metaSize = it.readInt()
                for (i2 in 0 until metaSize) {
                    metadata[it.readUTF()] = it.readUTF()
                }
                result[key] = metadata
            }
        }
        return result
    }

    /**
     * The first access reads the file if it exists; if it does not, the map starts empty.
     */
    val entries by lazy {
        ConcurrentHashMap<String, Map<String, String>>().apply { if (metadataFile().exists()) putAll(load()) }
    }

    internal companion object {
        const val FILENAME = "StorageCacheMetadata"
        private const val SUPPORTED_VERSION = 1
    }
}
