/*
 * Builds a legacy bqevent.db by hand, then opens the events store the way the analytics tracker
 * does, with a LegacyEventMigrator over the legacy database. The first test checks that events
 * keep their group ids and sequence numbers and that the legacy file is deleted. The second checks
 * that a single unreadable row leaves the store empty, while the file is still deleted.
 */
package f.e.d.h.i.k.c.eventstore

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import analytics.tracker.wiring.AnalyticsModule
import analytics.tracker.wiring.DaoProvider
import app.cache.log.JsonParserImpl
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** When felis.db is first created, the events of the legacy bqevent.db are copied in and the legacy file is removed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LegacyEventImportTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Rows get sequence numbers from 40 upward in argument order, so two events become 40 and 41.
     */
    private fun legacyFile(vararg data: String) {
        // The databases directory may not exist yet in a fresh test app, so it is created before
        // SQLite opens the file.
        val path = context.getDatabasePath("bqevent.db").apply { parentFile?.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(path, null).use { db ->
            db.execSQL("CREATE TABLE event (seqnum INTEGER PRIMARY KEY, data TEXT)")
            data.forEachIndexed { i, it -> db.execSQL("INSERT INTO event (seqnum, data) VALUES (?, ?)", arrayOf<Any>(40 + i, it)) }
            // Sets the file's user_version to 1 before it is closed by use.
            db.version = 1
        }
    }

    /** The way the analytics tracker opens its store at load. */
    private fun openDao() = DaoProvider.provideEventsDao(
        AnalyticsModule.provideRoomDatabase(
            context,
            LegacyEventMigrator(AnalyticsModule.provideLegacyDatabase(context)) { JsonParserImpl { Moshi.Builder().build() } },
            mutableSetOf()
        )
    )

    /**
     * gid is the only field that varies, which lets the assertions tell events apart.
     */
    private fun event(gid: String) = """{"gid":"$gid","eid":"e","appVersion":"14","sid":2,"wifi":1,"rtzo":0,"oDE":true}"""

    @Test
    fun legacyEventsAreCopiedWithTheirSequenceNumbersAndTheLegacyFileRemoved() = runBlocking {
        legacyFile(event("a"), event("b"))

        val dao = openDao()

        val events = dao.getEventsBatch(10)
        // getEventsBatch(10) returns both rows in sequence order, each with its legacy sequence
        // number.
        assertEquals(listOf("a", "b"), events.map { it.groupId })
        assertEquals(listOf(40, 41), events.map { it.sequenceNumber })
        assertFalse(dao.hasPendingEvents())
        assertFalse(context.getDatabasePath("bqevent.db").exists())
    }

    @Test
    fun oneUnreadableLegacyEventDropsTheWholeImportButTheFileIsStillRemoved() = runBlocking {
        // The second row cannot be parsed as JSON.
        legacyFile(event("a"), "{not json")

        val dao = openDao()

        // Even the readable first event is missing, so the import is all or nothing.
        assertEquals(0, dao.countEvents())
        assertFalse(context.getDatabasePath("bqevent.db").exists())
    }
}
