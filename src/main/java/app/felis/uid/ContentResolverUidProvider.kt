/*
 * Looks up a shared UID by querying content providers of other installed apps, running on the
 * injected dispatcher. provideUid gathers installed package names, drops unwanted ones, and asks
 * readUid about each in turn, stopping at the first UID found. readUid builds the provider URI,
 * scans the rows for the one whose id equals UID_DATA_ID, and reports success or failure to
 * analytics for every package it tries.
 */
package app.felis.uid

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import analytics.core.Analytics
import com.ixtenix.felis.core.info.InstalledAppsProvider
import felis.provider.getLogger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.slf4j.Logger
import org.slf4j.MarkerFactory
import app.uid.event.UidFromO7AppEvent
import app.uid.event.UidFromO7AppFailedEvent

class ContentResolverUidProvider(
    private val appContext: Context,
    private val installedAppsProvider: InstalledAppsProvider,
    private val analytics: Analytics,
    private val dispatcher: CoroutineDispatcher
) : UidProvider {

    private val logger: Logger = getLogger()

    override suspend fun provideUid(): String? {
        return withContext(dispatcher) {
            val contentResolver = appContext.contentResolver
            val columns = arrayOf("id", "value")

            val setAsString = installedAppsProvider.getInstalledApps().map {
                it.packageName
            }

            return@withContext setAsString
                .filter {
                    // This uses contains, not equality, so it skips this app and any package whose
                    // name is a substring of ours, such as com.a when we are com.a.b.
                    !appContext.packageName.contains(it)
                }
                .firstNotNullOfOrNull {
                    readUid(contentResolver, columns, it)
                }
        }
    }

    private fun readUid(contentResolver: ContentResolver, columns: Array<String>, appName: String): String? {
        val id = "id"
        val value = "value"

        val uri = Uri.parse(
            String.format(
                "content://%s/%s/%s",
                "$appName.o7common.contentprovider", "data", UID_DATA_ID
            )
        )

        logger.info(MarkerFactory.getMarker("UID"), "Querying common UID via ContentProvider: '$uri'...")

        lateinit var cursor: Cursor

        val uid = runCatching {

            // A null cursor is turned into an exception so that the failure path below logs it
            // like any other query error.
            cursor = contentResolver.query(uri, columns, null, null, null)
                ?: throw NullPointerException("ContentProvider cursor is null")

            var uid: String? = null

            cursor.use { cursor ->
                val columnIndexId = cursor.getColumnIndex(id)
                val columnIndexValue = cursor.getColumnIndex(value)
                // Stops at the first matching row, so later rows with the same id are ignored.
                while (cursor.moveToNext() && uid == null) {
                    val cursorID = cursor.getInt(columnIndexId)

                    if (cursorID == UID_DATA_ID) {
                        uid = cursor.getString(columnIndexValue)
                    }
                }
            }

            uid
        }.getOrElse { exception ->
            analytics.logEventIfActive(UidFromO7AppFailedEvent(appName, "ContentProvider", null, exception))
            // This is a non-local return from readUid: any exception ends the lookup for this
            // package with null, after it is logged.
            return null
        }

        // A missing row and an empty value both count as failure and are logged with a message
        // instead of an exception.
        if (uid.isNullOrEmpty()) {
            analytics.logEventIfActive(UidFromO7AppFailedEvent(appName, "ContentProvider", "uid is null or empty", null))
            return null
        }

        analytics.logEventIfActive(UidFromO7AppEvent(appName, "ContentProvider"))

        return uid
    }

    companion object {
        // Row id under which the common UID is stored in the shared data table
        private const val UID_DATA_ID = 2
    }

}
