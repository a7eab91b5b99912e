package f.e.d.h.i.k.c.eventstore

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import felis.provider.Logs
import com.app.framework.core.analytics.tracker.events.AnalyticsMarker
import app.cache.log.JsonParser
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent
import j.v.t

/**
 * Copies legacy events into o7_analytics_events. A null eventDatabase means there is nothing to
 * copy and no file to delete.
 */
internal class LegacyEventMigrator(private val eventDatabase: EventDatabase?, private val jsonParser: l.a<JsonParser>) : t.b() {

    override fun a(db: j.x.a.b) {
        if (eventDatabase == null) return
        try {
            try {
                val parser = jsonParser.get()
                Logs.getLogger()
                AnalyticsMarker
                val legacyEvents = eventDatabase.readAllEvents()
                for (legacyEvent in legacyEvents) {
                    val event = parser.parse(O7AnalyticsEvent::class.java, legacyEvent.data)?.apply {
                        // toInt keeps only the low 32 bits, so a legacy sequence number above
                        // Int.MAX_VALUE changes value.
                        seqNum = legacyEvent.sequenceNumber.toInt()
                    } ?: throw Exception("Parsing event failed: ${legacyEvent.data}")
                    db.d0(AnalyticsEventsTable.NAME, SQLiteDatabase.CONFLICT_ABORT, event.toContentValues())
                }

                Logs.getLogger()
                AnalyticsMarker
            } catch (e: Exception) {
                Logs.getLogger()
                AnalyticsMarker
                db.n(AnalyticsEventsTable.NAME, null, null)
                // reset AUTOINCREMENT counter
                db.n("SQLITE_SEQUENCE", "NAME=?", arrayOf(AnalyticsEventsTable.NAME))
            }
        } finally {
            // Runs on success and failure alike, so the legacy file is removed even when its
            // events were not copied and is never read again.
            eventDatabase.delete()
        }
    }

    private fun O7AnalyticsEvent.toContentValues() = ContentValues().also {
        it.put("seqNum", seqNum)
        it.put("gid", gid)
        it.put("eid", eid)
        it.put("rts", rts)
        it.put("p1", p1)
        it.put("p2", p2)
        it.put("p3", p3)
        it.put("p4", p4)
        it.put("p5", p5)
        it.put("data", data)
        it.put("reportingId", reportingId)
        it.put("res", res)
        it.put("appVersion", appVersion)
        it.put("sid", sid)
        it.put("usid", usid)
        it.put("wifi", wifi)
        it.put("rtzo", rtzo)
        it.put("oDE", oDE)
        // Migrated events are always stored as not immediate.
        it.put("immediate", false)
    }

    private object AnalyticsEventsTable {
        const val NAME = "o7_analytics_events"
    }
}
