/*
 * Content provider used only as a start-up hook: when Android creates it, onCreate hands the
 * context to the given initializer. Every data method is a no-op that returns null or zero.
 */
package felis.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

/**
 * [ContentProvider] that passes its context to [initializer] when it is created.
 */
internal open class InitProvider(private val initializer: (Context) -> Unit) : ContentProvider() {
    override fun onCreate(): Boolean {
        // Throws rather than skipping the initializer when no context is attached; returning true
        // reports a successful start.
        context?.also(initializer) ?: error("context is null")
        return true
    }

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0
}
