/*
 * Opens an existing SQLite event file through SQLiteOpenHelper, reads every row in sequence order
 * and deletes the file afterwards. The helper neither creates nor upgrades a schema, so it only
 * reads a table already on disk.
 */
package f.e.d.h.i.k.c.eventstore

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import felis.provider.Logs

internal class EventDatabase private constructor(private val context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, VERSION) {

    override fun onCreate(db: SQLiteDatabase?) = Unit

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) = Unit

    fun readAllEvents(): List<LegacyEvent> {
        val projection = listOf(KEY_SEQ, KEY_DATA).toTypedArray()

        val events = ArrayList<LegacyEvent>()
        // Rows come back ordered by seqnum ascending, and an empty table yields an empty list. The
        // use block closes the cursor even if reading throws.
        readableDatabase.query(TABLE_EVENT, projection, null, null, null, null, "$KEY_SEQ ASC", null).use {
            val seqNumColumnIndex = it.getColumnIndexOrThrow(KEY_SEQ)
            val dataColumnIndex = it.getColumnIndexOrThrow(KEY_DATA)
            while (it.moveToNext()) {
                val seqNum = it.getLong(seqNumColumnIndex)
                val data = it.getString(dataColumnIndex)
                events.add(LegacyEvent(seqNum, data))
            }
        }
        return events
    }

    /**
     * Closes the helper before removing the file; a failed deletion is only logged as a warning,
     * not thrown.
     */
    fun delete() {
        close()
        if (context.deleteDatabase(DATABASE_NAME).not()) {
            Logs.getLogger().warn("Could not delete database $DATABASE_NAME")
        }
    }

    companion object {
        const val DATABASE_NAME = "bqevent.db"
        const val VERSION = 1
        private const val TABLE_EVENT = "event"
        private const val KEY_SEQ = "seqnum"
        private const val KEY_DATA = "data"

        fun create(context: Context): EventDatabase = EventDatabase(context)
    }
}
