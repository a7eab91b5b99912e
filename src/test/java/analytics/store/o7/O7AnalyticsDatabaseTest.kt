package analytics.store.o7

import android.app.Application
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import analytics.tracker.wiring.AnalyticsModule
import analytics.tracker.wiring.DaoProvider
import app.cache.log.JsonParserImpl
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent
import com.squareup.moshi.Moshi
import f.e.d.h.i.k.c.eventstore.LegacyEventMigrator
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class O7AnalyticsDatabaseTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val jsonParser = JsonParserImpl { Moshi.Builder().build() }

    private fun event(groupId: String, data: String? = null) = O7AnalyticsEvent(
        groupId = groupId, eventId = "e", timeStamp = 1L, param1 = null, param2 = null, param3 = null,
        param4 = null, param5 = null, data = data, reportingId = null, res = null, appVersion = "14",
        sessionId = 7L, userSessionId = null, network = 2, timeZoneOffset = 60, isOnDemand = true,
    )

    private fun writeLegacyDatabase(vararg rows: Pair<Long, String>) {
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("bqevent.db").apply { parentFile?.mkdirs() }, null).use { db ->
            db.execSQL("CREATE TABLE event (seqnum INTEGER PRIMARY KEY, data TEXT)")
            rows.forEach { (seq, data) ->
                db.insert("event", null, ContentValues().apply { put("seqnum", seq); put("data", data) })
            }
        }
    }

    private fun openDao() = DaoProvider.provideEventsDao(
        AnalyticsModule.provideRoomDatabase(
            context,
            LegacyEventMigrator(AnalyticsModule.provideLegacyDatabase(context)) { jsonParser },
            mutableSetOf()
        )
    )

    @Test
    fun legacyEventsAreImportedWithTheirSequenceNumbersAndTheOldFileRemoved() = runBlocking {
        val legacy = jsonParser.toJson(O7AnalyticsEvent::class.java, event("legacy", "{\"a\":1}"))
        writeLegacyDatabase(41L to legacy)

        val dao = openDao()
        val events = dao.getEventsBatch(10)

        assertEquals(listOf(41), events.map { it.sequenceNumber })
        assertEquals("legacy", events[0].groupId)
        assertEquals("{\"a\":1}", events[0].data)
        assertFalse(context.getDatabasePath("bqevent.db").exists())
        // new events continue after the imported sequence numbers
        dao.insertWithOverflow(event("new"))
        assertEquals(listOf(41, 42), dao.getEventsBatch(10).map { it.sequenceNumber })
    }

    @Test
    fun unreadableLegacyEventsAreDroppedAndTheOldFileStillRemoved() = runBlocking {
        writeLegacyDatabase(1L to "not json")

        val dao = openDao()

        assertEquals(0, dao.countEvents())
        assertFalse(context.getDatabasePath("bqevent.db").exists())
    }

    @Test
    fun aBatchIsDeletedOnlyWhenItsSendSucceeds() = runBlocking {
        val dao = openDao()
        dao.insertWithOverflow(event("a"))
        dao.insertWithOverflow(event("b"))

        runCatching { dao.sendEventsBatch { throw IllegalStateException("upload failed") } }
        assertEquals(2, dao.countEvents())

        dao.sendEventsBatch { dao.getEventsBatch(1).map { it.sequenceNumber } }
        assertEquals(listOf("b"), dao.getEventsBatch(10).map { it.groupId })
    }

    @Test
    fun overflowDropsTheOldestEventAndFlushMarksTheNewestImmediate() = runBlocking {
        val dao = openDao()
        dao.insertWithOverflow(event("a"), 2)
        dao.insertWithOverflow(event("b"), 2)
        assertFalse(dao.hasPendingEvents())

        dao.insertWithOverflow(event("c"), 2)
        assertEquals(listOf("b", "c"), dao.getEventsBatch(10).map { it.groupId })

        dao.setImmediate()
        assertTrue(dao.hasPendingEvents())
    }
}
