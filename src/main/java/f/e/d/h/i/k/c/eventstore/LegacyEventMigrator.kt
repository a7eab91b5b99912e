/*
 * Copies events from the old EventDatabase into the new Room table when Room creates its database.
 * Each stored data string is parsed into O7AnalyticsEvent, given the row's sequence number and
 * inserted. Any failure empties the new table instead of leaving a partial copy. The old database
 * file is deleted whenever onCreate runs with a non-null EventDatabase.
 */
package f.e.d.h.i.k.c.eventstore

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import felis.provider.Logs
import analytics.store.o7.AnalyticsMarkers as AnalyticsMarker
import app.cache.log.JsonParser
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

internal class LegacyEventMigrator(private val eventDatabase: EventDatabase?, private val jsonParser: dagger.Lazy<JsonParser>) : RoomDatabase.Callback() {

    override fun onCreate(db: SupportSQLiteDatabase) {
        // With no EventDatabase, there is nothing to copy or delete.
        if (eventDatabase == null) return
        try {
            try {
                val parser = jsonParser.get()
                Logs.getLogger()
                AnalyticsMarker
                val legacyEvents = eventDatabase.readAllEvents()
                for (legacyEvent in legacyEvents) {
                    val event = parser.parse(O7AnalyticsEvent::class.java, legacyEvent.data)?.apply {
                        // The Long sequence number is narrowed to Int with toInt.
                        sequenceNumber = legacyEvent.sequenceNumber.toInt()
                    } ?: throw Exception("Parsing event failed: ${legacyEvent.data}")
                    // CONFLICT_ABORT makes a conflicting row throw, which lands in the catch
                    // below.
                    db.insert(AnalyticsEventsTable.NAME, SQLiteDatabase.CONFLICT_ABORT, event.toContentValues())
                }

                Logs.getLogger()
                AnalyticsMarker
            } catch (e: Exception) {
                Logs.getLogger()
                AnalyticsMarker
                // For example, if the third event fails to parse, the two rows already inserted
                // are removed here.
                db.delete(AnalyticsEventsTable.NAME, null, null)
                // reset AUTOINCREMENT counter
                db.delete("SQLITE_SEQUENCE", "NAME=?", arrayOf(AnalyticsEventsTable.NAME))
            }
        } finally {
            // Runs after success or failure, removing the old file either way.
            eventDatabase.delete()
        }
    }

    private fun O7AnalyticsEvent.toContentValues() = ContentValues().also {
        it.put("seqNum", sequenceNumber)
        it.put("gid", groupId)
        it.put("eid", eventId)
        it.put("rts", timeStamp)
        it.put("p1", param1)
        it.put("p2", param2)
        it.put("p3", param3)
        it.put("p4", param4)
        it.put("p5", param5)
        it.put("data", data)
        it.put("reportingId", reportingId)
        it.put("res", res)
        it.put("appVersion", appVersion)
        it.put("sid", sessionId)
        it.put("usid", userSessionId)
        it.put("wifi", network)
        it.put("rtzo", timeZoneOffset)
        it.put("oDE", isOnDemand)
        // Migrated events are always stored as not immediate.
        it.put("immediate", false)
    }

    private object AnalyticsEventsTable {
        const val NAME = "o7_analytics_events"
    }
}
