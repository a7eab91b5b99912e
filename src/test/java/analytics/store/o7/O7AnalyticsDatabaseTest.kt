/*
 * Tests the Room events DAO of the O7 analytics store. It covers the upgrade of a version-one
 * felis.db, deletion of a batch only after a successful send, the overflow cap and the immediate
 * flag. Each test opens the database through AnalyticsModule with a LegacyEventMigrator over the
 * legacy database.
 */
package analytics.store.o7

import android.app.Application
import org.robolectric.RuntimeEnvironment
import analytics.tracker.wiring.AnalyticsModule
import analytics.tracker.wiring.DaoProvider
import app.cache.log.JsonParserImpl
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent
import com.squareup.moshi.Moshi
import f.e.d.h.i.k.c.eventstore.LegacyEventMigrator
import android.database.sqlite.SQLiteDatabase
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
    private val context = RuntimeEnvironment.getApplication()
    private val jsonParser = JsonParserImpl { Moshi.Builder().build() }

    private fun event(groupId: String, data: String? = null) = O7AnalyticsEvent(
        groupId = groupId, eventId = "e", timeStamp = 1L, param1 = null, param2 = null, param3 = null,
        param4 = null, param5 = null, data = data, reportingId = null, res = null, appVersion = "14",
        sessionId = 7L, userSessionId = null, network = 2, timeZoneOffset = 60, isOnDemand = true,
    )

    private fun openDao() = DaoProvider.provideEventsDao(
        AnalyticsModule.provideRoomDatabase(
            context,
            LegacyEventMigrator(AnalyticsModule.provideLegacyDatabase(context)) { jsonParser },
            mutableSetOf()
        )
    )

    @Test
    fun upgradeFromVersionOneKeepsTheNewest5000EventsAndDropsOversizedOnes() = runBlocking {
        // Writes a raw version-one table at felis.db before Room opens it, so opening the DAO runs
        // the upgrade from version 1.
        val path = context.getDatabasePath("felis.db").apply { parentFile?.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(path, null).use { db ->
            db.execSQL(O7_TABLE_V1)
            db.version = 1
            db.beginTransaction()
            // 5003 rows: g1 to g5002 carry data {}, and g5003 carries data one byte over 512 KiB.
            for (i in 1..5003) {
                db.execSQL(
                    "INSERT INTO o7_analytics_events (gid, eid, data, appVersion, sid, wifi, rtzo, immediate) VALUES (?, 'e', ?, '14', 1, 2, 0, 0)",
                    arrayOf<Any>("g$i", if (i == 5003) "x".repeat(512 * 1024 + 1) else "{}")
                )
            }
            db.setTransactionSuccessful()
            db.endTransaction()
        }

        val dao = openDao()

        // Keeping the newest 5000 of 5003 rows leaves g4 to g5003. Dropping the oversized g5003
        // then leaves 4999 rows starting at g4. The trim therefore runs before the size check; the
        // other order would keep g3.
        assertEquals(4999, dao.countEvents())
        assertEquals(listOf("g4", "g5"), dao.getEventsBatch(2).map { it.groupId })
    }

    @Test
    fun aBatchIsDeletedOnlyWhenItsSendSucceeds() = runBlocking {
        val dao = openDao()
        dao.insertWithOverflow(event("a"))
        dao.insertWithOverflow(event("b"))

        // The send block throws, so nothing is deleted and both events remain.
        runCatching { dao.sendEventsBatch { throw IllegalStateException("upload failed") } }
        assertEquals(2, dao.countEvents())

        // The block returns the sequence number of the oldest event, a; after the send only b is
        // left.
        dao.sendEventsBatch { dao.getEventsBatch(1).map { it.sequenceNumber } }
        assertEquals(listOf("b"), dao.getEventsBatch(10).map { it.groupId })
    }

    @Test
    fun overflowDropsTheOldestEventAndFlushMarksTheNewestImmediate() = runBlocking {
        val dao = openDao()
        // With a cap of 2, the third insert drops the oldest event, a.
        dao.insertWithOverflow(event("a"), 2)
        dao.insertWithOverflow(event("b"), 2)
        // isOnDemand true on the event does not make an inserted event pending; here only
        // setImmediate does.
        assertFalse(dao.hasPendingEvents())

        dao.insertWithOverflow(event("c"), 2)
        assertEquals(listOf("b", "c"), dao.getEventsBatch(10).map { it.groupId })

        dao.setImmediate()
        assertTrue(dao.hasPendingEvents())
    }

    private companion object {
        const val O7_TABLE_V1 = "CREATE TABLE o7_analytics_events (seqNum INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, gid TEXT NOT NULL, eid TEXT NOT NULL, rts INTEGER, p1 TEXT, p2 TEXT, p3 INTEGER, p4 INTEGER, p5 TEXT, data TEXT, reportingId TEXT, res INTEGER, appVersion TEXT NOT NULL, sid INTEGER NOT NULL, usid INTEGER, wifi INTEGER NOT NULL, rtzo INTEGER NOT NULL, oDE INTEGER, immediate INTEGER NOT NULL)"
    }
}
