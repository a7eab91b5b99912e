/*
 * Reads a uid from the content URI in an intent's data, using the supplied IntentUidProvider's
 * content resolver, logger and analytics. Any failure to open or read the file, and any empty
 * result, is logged as UidFromO7AppFailedEvent and becomes null. Callers therefore see only a
 * non-empty trimmed uid or null.
 */
package app.felis.uid

import android.content.Intent
import app.uid.event.UidFromO7AppFailedEvent
import app.utils.lockPerProcess
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStreamReader
import org.slf4j.MarkerFactory

internal class IntentFileReader(
    private val intent: Intent,
    private val provider: IntentUidProvider
) {
    suspend fun readFile(): String? {
        val uri = intent.data ?: return null
        // An action "x.y.ACTION_RETURN_FILE" gives the appId "x.y", and any other or missing
        // action gives "unknown"; the appId is used only in logs and events.
        val appId = intent.action?.let {
            if (it.endsWith(".ACTION_RETURN_FILE")) it.replace(".ACTION_RETURN_FILE", "")
            else "unknown"
        } ?: "unknown"

        provider.logger.debug(MarkerFactory.getMarker("UID"), "Reading file URI: '${intent.data}', appId: '$appId'...")

        val uid = try {
            // A null descriptor from openFileDescriptor leaves uid null, which the emptiness check
            // below reports like an empty file. The text is trimmed, so a file holding only
            // whitespace also counts as empty.
            provider.context.contentResolver.openFileDescriptor(uri, "r")?.use { parFileDescriptor ->
                FileInputStream(parFileDescriptor.fileDescriptor)
                    .lockPerProcess {
                        InputStreamReader(this, Charsets.UTF_8).use { inputStreamReader ->
                            inputStreamReader.readText().trim()
                        }
                    }
            }
        } catch (e: FileNotFoundException) {
            provider.analytics.logEvent(UidFromO7AppFailedEvent(appId, "FileProvider", null, e))
            return null
        } catch (e: SecurityException) {
            provider.analytics.logEvent(UidFromO7AppFailedEvent(appId, "FileProvider", null, e))
            return null
        } catch (e: Throwable) {
            provider.analytics.logEvent(UidFromO7AppFailedEvent(appId, "FileProvider", null, e))
            return null
        }
        return if (uid.isNullOrEmpty()) {
            provider.analytics.logEvent(
                UidFromO7AppFailedEvent(appId, "FileProvider", "uid is null or empty", null)
            )
            null
        } else {
            provider.logger.debug(MarkerFactory.getMarker("UID"), "Got uid: '$uid'")
            uid
        }
    }
}
