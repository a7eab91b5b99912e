/*
 * Stores the uid in a ".uid" file in the app's files directory and reads it back, running both on
 * the injected dispatcher. Reads and writes in this process take one shared LOCK, and each stream
 * also goes through lockPerProcess. Read and write failures are sent to analytics and swallowed.
 */
package app.felis.uid

import analytics.core.Analytics
import app.uid.event.UidLoadFailedEvent
import app.uid.event.UidSaveEvent
import app.uid.event.UidSaveFailedEvent
import android.content.Context
import app.utils.lockPerProcess
import felis.provider.Logs
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.slf4j.Logger
import org.slf4j.MarkerFactory

class LocalFileUidProvider(
    private val context: Context,
    private val analytics: Analytics,
    internal val dispatcher: CoroutineDispatcher,
) : UidProvider {
    companion object {
        /**
         * The lock lives in the companion, so every instance shares it and two providers over the
         * same directory still take turns on the file.
         */
        private val LOCK = Any()
    }

    private val logger: Logger = Logs.getLogger()

    override suspend fun provideUid(): String? = withContext(dispatcher) {
        val (uid, exception) = synchronized(LOCK) {
            val uidFile = File(context.filesDir, ".uid")
            // A missing file returns null from provideUid at once, without logging a load failure
            // event.
            if (!uidFile.exists()) return@withContext null

            return@synchronized try {
                val uid = FileInputStream(uidFile)
                    .lockPerProcess {
                        InputStreamReader(this, Charsets.UTF_8).use { reader ->
                            reader.readText().trim()
                        }
                    }
                Pair(uid, null)
            } catch (e: Throwable) {
                Pair(null, e)
            }
        }
        // The literal text "null" is treated as invalid, as are empty and whitespace-only content.
        // When no exception was caught, a generic one is logged instead.
        if (uid.isNullOrEmpty() || uid == "null") {
            val ex = exception ?: Exception("Invalid file content")
            analytics.logEvent(UidLoadFailedEvent(ex))
            return@withContext null
        } else logger.debug(MarkerFactory.getMarker("UID"), "Got uid: '$uid'")
        return@withContext uid
    }

    suspend fun saveUid(uid: String) = withContext(dispatcher) {
        try {
            synchronized(LOCK) {
                // FileOutputStream truncates any existing file, so the new uid replaces the old
                // one entirely.
                FileOutputStream(File(context.filesDir, ".uid"))
                    .lockPerProcess {
                        use { stream ->
                            stream.write(uid.toByteArray())
                        }
                    }
            }
        } catch (e: Throwable) {
            logger.error(MarkerFactory.getMarker("UID"), "Error saving uid to file '$uid'", e)
            analytics.logEvent(UidSaveFailedEvent(uid, e))
            return@withContext
        }
        analytics.logEvent(UidSaveEvent(uid))
    }
}
