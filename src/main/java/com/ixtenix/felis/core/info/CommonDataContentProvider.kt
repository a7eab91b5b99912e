/*
 * Serves the library version and a UID as a two-column, read-only table to other apps or
 * processes. Each request's URI is checked by a UriMatcher built from the package-derived
 * authority. Query then picks the whole table or one row by its numeric id and builds an in-memory
 * MatrixCursor through the two row helpers. The DataType ids serve both as the URI's last path
 * segment and as the cursor's id column.
 */
package com.ixtenix.felis.core.info

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import app.di.AppComponent
import app.di.CoreComponent
import app.felis.uid.LocalFileUidProvider
import app.felis.uid.PreferencesUidProvider
import app.component.ServiceLocator
import dagger.internal.DoubleCheck
import felis.provider.Logs
import kotlinx.coroutines.runBlocking
import org.slf4j.Logger
import org.slf4j.Marker
import org.slf4j.MarkerFactory

class CommonDataContentProvider : ContentProvider() {
    private val logger: Logger = Logs.getLogger()
    /**
     * Built lazily because context is only set once the provider is attached; "<authority>/data"
     * selects the table and "<authority>/data/<digits>" selects a single row.
     */
    private val uriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            val authority = getAuthority(context!!.packageName)
            addURI(authority, TABLE_NAME, MATCHED_TABLE)
            addURI(authority, "$TABLE_NAME/#", MATCHED_SINGLE_ROW)
        }
    }

    override fun onCreate() = true

    /**
     * Any URI outside the two registered patterns fails with IllegalArgumentException.
     */
    override fun getType(uri: Uri) = when (uriMatcher.match(uri)) {
        MATCHED_TABLE -> TYPE_DIR_MIME
        MATCHED_SINGLE_ROW -> TYPE_ITEM_MIME
        else -> throw IllegalArgumentException("Invalid URI: $uri")
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
    ): Cursor {
        // -1 stands for the whole table. For example, ".../data/2" yields 2, which is the UID row.
        // A digit string too large for Int still matches "#", so toInt throws, and that error is
        // rethrown wrapped as an invalid URI.
        val singleRowId = when (uriMatcher.match(uri)) {
            MATCHED_TABLE -> -1
            MATCHED_SINGLE_ROW -> runCatching {
                val lastPathSegment = uri.lastPathSegment
                    ?: throw IllegalArgumentException("Invalid path segment: $uri")
                lastPathSegment.toInt()
            }.getOrElse {
                throw IllegalArgumentException("Invalid URI: $uri", it)
            }
            else -> throw IllegalArgumentException("Invalid URI: $uri")
        }
        val cursor = MatrixCursor(
            arrayOf(
                "id",
                "value",
            )
        )
        val queryDescription = "Query '$uri', singleRowId: '$singleRowId'"
        // A well-formed id other than 1 or 2 falls through every branch and returns an empty
        // cursor.
        when (singleRowId) {
            -1 -> {
                addLibraryVersionRow(cursor)
                addUidRow(cursor)
            }
            DataType.LIBRARY_VERSION -> addLibraryVersionRow(cursor)
            DataType.UID -> addUidRow(cursor)
        }
        return cursor
    }

    /**
     * Writes are ignored: insert yields no URI and update and delete report zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?,
    ) = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0

    private fun addLibraryVersionRow(cursor: MatrixCursor) {
        val performanceTracker = ServiceLocator.getPerformanceTracker()
        val libraryVersion = performanceTracker.libraryVersion
        cursor.addRow(arrayOf(DataType.LIBRARY_VERSION, libraryVersion))
    }

    private fun addUidRow(cursor: MatrixCursor) {
        // Blocks the calling thread. The UID saved in preferences is used first, and only when
        // that read returns null is one obtained from the local-file provider.
        val uid = runBlocking {
            val coreComponent = CoreComponent.get() as AppComponent

            PreferencesUidProvider(DoubleCheck.lazy(coreComponent.sharedPreferencesProvider))
                .readUid() ?: LocalFileUidProvider(
                coreComponent.context,
                coreComponent.analyticsProvider.get(),
                coreComponent.storageDispatcherProvider.get(),
            ).provideUid()
        }
        val uidMarker: Marker = MarkerFactory.getMarker("UID")
        cursor.addRow(arrayOf(DataType.UID, uid))
    }

    private companion object Authority {
        private const val MATCHED_TABLE = 1
        private const val MATCHED_SINGLE_ROW = 2
        private const val TABLE_NAME = "data"
        private const val TYPE_DIR_MIME = "vnd.android.cursor.dir/data"
        private const val TYPE_ITEM_MIME = "vnd.android.cursor.item/data"

        private fun getAuthority(packageName: String) = "$packageName.o7common.contentprovider"
    }

    /**
     * These ids double as the single-row path segment and as the value stored in each row's id
     * column.
     */
    private object DataType {
        const val LIBRARY_VERSION = 1
        const val UID = 2
    }
}
