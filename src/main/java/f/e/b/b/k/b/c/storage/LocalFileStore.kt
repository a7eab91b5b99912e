/*
 * Keeps one string per key in a file named key plus ".data" in the app's files directory, e.g.
 * "complianceModuleJson.data". A ReentrantLock per instance serializes reads and writes, so
 * separate instances over the same files do not wait on each other.
 */
package f.e.b.b.k.b.c.storage

import android.content.Context
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class LocalFileStore(private val context: Context) {

    private val lock = ReentrantLock()

    private fun getFile(context: Context, key: String): File {
        val averageKey = "$key.data"
        return File(context.filesDir, averageKey)
    }

    // Returns the first line of the file, or null when the file is missing or the line is empty
    @Throws(IOException::class)
    fun read(fileName: String): String? {
        val file = getFile(context, fileName)

        lock.withLock {
            return try {
                val line = BufferedReader(FileReader(file)).use {
                    it.readLine()
                }
                // Only the first line is read, so a value comes back whole only if it holds no
                // line break.
                if (line.isNullOrEmpty()) null else line
            } catch (ex: FileNotFoundException) {
                null
            }
        }
    }

    @Throws(IOException::class)
    fun write(fileName: String, contents: String) {
        val file = getFile(context, fileName)

        lock.withLock {
            // FileWriter replaces the whole file on each write.
            BufferedWriter(FileWriter(file)).use {
                it.write(contents, 0, contents.length)
            }
        }
    }
}
