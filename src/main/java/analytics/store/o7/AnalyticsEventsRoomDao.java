/*
 * Implements O7AnalyticsEventsDao over Room for the o7_analytics_events table. Events are
 * inserted, read back in batches in ascending seqNum order, counted, flagged through the immediate
 * column, and deleted either by an id list or one oldest row at a time. The constructor builds
 * three statement helpers on the same RoomDatabase. The insert and update helpers map an entity's
 * fields to numbered placeholders, while the delete helper is a shared statement that must be
 * acquired and released around each use. Reads go through CoroutinesRoom.execute without a
 * transaction and with a CancellationSignal. Writes set the transaction flag and also open their
 * own transaction, and three methods run the interface's default bodies inside withTransaction so
 * their combined work commits as one unit.
 */
package analytics.store.o7;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent;
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class AnalyticsEventsRoomDao implements O7AnalyticsEventsDao {
    public final RoomDatabase database;
    /**
     * Shared statement reused by every deleteOldestEvents call, so each acquired statement has to
     * be released before the next call can reuse it.
     */
    public final SharedSQLiteStatement deleteAdapter;
    public final EntityInsertionAdapter<O7AnalyticsEvent> insertAdapter;
    public final EntityDeletionOrUpdateAdapter<AnalyticsEventUpdate> updateAdapter;

    /**
     * Builds the three statement helpers once, each tied to the passed database, so they run
     * inside the transactions the methods below open on that database.
     */
    public AnalyticsEventsRoomDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<O7AnalyticsEvent>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, O7AnalyticsEvent entity) {
                O7AnalyticsEvent event = entity;
                statement.bindLong(1, event.getSequenceNumber());
                String str = event.getGroupId();
                if (str == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, str);
                }
                String str2 = event.getEventId();
                if (str2 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, str2);
                }
                Long l = event.getTimeStamp();
                if (l == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, l.longValue());
                }
                String str3 = event.getParam1();
                if (str3 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, str3);
                }
                String str4 = event.getParam2();
                if (str4 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, str4);
                }
                Long l2 = event.getParam3();
                if (l2 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, l2.longValue());
                }
                Long l3 = event.getParam4();
                if (l3 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, l3.longValue());
                }
                String str5 = event.getParam5();
                if (str5 == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, str5);
                }
                String str6 = event.getData();
                if (str6 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, str6);
                }
                String str7 = event.getReportingId();
                if (str7 == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, str7);
                }
                Long l4 = event.getRes();
                if (l4 == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, l4.longValue());
                }
                String str8 = event.getAppVersion();
                if (str8 == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, str8);
                }
                // sessionId, network and timeZoneOffset are bound directly, with no NULL branch.
                statement.bindLong(14, event.getSessionId());
                Long l5 = event.getUserSessionId();
                if (l5 == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, l5.longValue());
                }
                statement.bindLong(16, event.getNetwork());
                statement.bindLong(17, event.getTimeZoneOffset());
                // isOnDemand is a nullable Boolean stored as an integer: true binds 1, false binds
                // 0 and null binds NULL, and getEventsBatch reads these three cases back the same
                // way.
                Boolean bool = event.isOnDemand();
                Integer num = null;
                if (bool != null) {
                    num = bool.booleanValue() ? 1 : 0;
                }
                if (num == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, num.intValue());
                }
                statement.bindLong(19, event.getImmediate() ? 1L : 0L);
            }

            @Override
            public String createQuery() {
                // nullif turns a seqNum of 0 into NULL, so an event built with 0 does not store 0
                // as its key. OR ABORT makes a constraint conflict fail the insert with an
                // exception instead of replacing the existing row.
                return "INSERT OR ABORT INTO `o7_analytics_events` (`seqNum`,`gid`,`eid`,`rts`,`p1`,`p2`,`p3`,`p4`,`p5`,`data`,`reportingId`,`res`,`appVersion`,`sid`,`usid`,`wifi`,`rtzo`,`oDE`,`immediate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<AnalyticsEventUpdate>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, AnalyticsEventUpdate entity) {
                AnalyticsEventUpdate update = entity;
                statement.bindLong(1, update.getSequenceNumber());
                statement.bindLong(2, update.getImmediate() ? 1L : 0L);
                statement.bindLong(3, update.getSequenceNumber());
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `o7_analytics_events` SET `seqNum` = ?,`immediate` = ? WHERE `seqNum` = ?";
            }
        };
        this.deleteAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Deletes at most one row, the one with the lowest seqNum; on an empty table the
                // subquery is empty and nothing is removed.
                return "DELETE FROM o7_analytics_events WHERE seqNum IN (SELECT seqNum FROM o7_analytics_events ORDER BY seqNum ASC LIMIT 1)";
            }
        };
    }

    /**
     * No type converters are needed, since every column is bound and read as a string, a number or
     * a boolean stored as 0 or 1.
     */
    public static List<Class<?>> requiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object countEvents(Continuation<? super Integer> continuation) {
        // The query is taken from Room's pool with zero arguments and must be released after its
        // cursor closes, which the finally block below does.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM o7_analytics_events", 0);
        // Passing false runs the read outside a transaction, and the CancellationSignal lets a
        // cancelled coroutine stop the running query.
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Integer num = null;
                Cursor cursor = DBUtil.query(AnalyticsEventsRoomDao.this.database, query, false, null);
                try {
                    // COUNT(*) returns one row, so null comes back only if the cursor yields no
                    // row or a NULL value.
                    if (cursor.moveToFirst()) {
                        if (!cursor.isNull(0)) {
                            num = Integer.valueOf(cursor.getInt(0));
                        }
                    }
                    return num;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object setImmediate(Continuation<? super Unit> continuation) {
        // Runs the interface's default setImmediate body inside withTransaction, so whatever
        // database work it does through this DAO commits together or rolls back together if it
        // throws.
        return RoomDatabaseKt.withTransaction(this.database,
                continuation2 -> O7AnalyticsEventsDao.super.setImmediate(continuation2), continuation);
    }

    @Override
    public Object deleteEventsByIds(final List<Integer> list, Continuation<? super Unit> continuation) {
        // true marks this call as a write run in Room's transaction context, and no
        // CancellationSignal is passed here.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                StringBuilder startBuilder = StringUtil.newStringBuilder();
                startBuilder.append("DELETE FROM o7_analytics_events WHERE seqNum in (");
                // Emits one comma-separated placeholder per id, so ids [3, 7, 9] give "in
                // (?,?,?)". The statement is compiled fresh on each call because the placeholder
                // count follows the list size.
                StringUtil.appendPlaceholders(startBuilder, list.size());
                startBuilder.append(")");
                SupportSQLiteStatement statement = AnalyticsEventsRoomDao.this.database.compileStatement(startBuilder.toString());
                int i = 1;
                for (Integer num : list) {
                    // A null id binds NULL, which no IN comparison matches, so it deletes nothing;
                    // other ids bind from index 1 in list order.
                    if (num == null) {
                        statement.bindNull(i);
                    } else {
                        statement.bindLong(i, num.intValue());
                    }
                    i++;
                }
                // The transaction opens after binding and commits only once
                // setTransactionSuccessful is reached; if the delete throws, endTransaction in
                // finally rolls it back.
                AnalyticsEventsRoomDao.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    AnalyticsEventsRoomDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    AnalyticsEventsRoomDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteOldestEvents(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The shared delete statement is acquired here and released on both the success
                // path and the failure path below, each time after the transaction ends.
                SupportSQLiteStatement acquire = AnalyticsEventsRoomDao.this.deleteAdapter.acquire();
                AnalyticsEventsRoomDao.this.database.beginTransaction();
                Unit result;
                try {
                    acquire.executeUpdateDelete();
                    AnalyticsEventsRoomDao.this.database.setTransactionSuccessful();
                    result = Unit.INSTANCE;
                } catch (Throwable e) {
                    AnalyticsEventsRoomDao.this.database.endTransaction();
                    AnalyticsEventsRoomDao.this.deleteAdapter.release(acquire);
                    throw e;
                }
                // Ending the transaction after setTransactionSuccessful commits the single-row
                // delete.
                AnalyticsEventsRoomDao.this.database.endTransaction();
                // Mark the shared statement as free again if it is the one that was handed out.
                AnalyticsEventsRoomDao.this.deleteAdapter.release(acquire);
                return result;
            }
        }, continuation);
    }

    @Override
    public Object getEventsBatch(int i, Continuation<? super List<O7AnalyticsEvent>> continuation) {
        // i is the batch size bound to LIMIT, and rows come oldest first by seqNum, so a limit of
        // 50 on a table holding seqNum 1 to 120 returns 1 through 50. SQLite reads a negative
        // limit as no upper bound.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM o7_analytics_events ORDER BY seqNum ASC LIMIT (?)", 1);
        query.bindLong(1, i);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new Callable<List<O7AnalyticsEvent>>() {
            @Override
            public List<O7AnalyticsEvent> call() throws Exception {
                ArrayList arrayList;
                Cursor cursor = DBUtil.query(AnalyticsEventsRoomDao.this.database, query, false, null);
                try {
                    // Column positions are looked up by name rather than assumed from SELECT *,
                    // and a missing column throws instead of a wrong field being read.
                    int seqNumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "seqNum");
                    int gidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gid");
                    int eidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "eid");
                    int rtsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rts");
                    int p1Index = CursorUtil.getColumnIndexOrThrow(cursor, "p1");
                    int p2Index = CursorUtil.getColumnIndexOrThrow(cursor, "p2");
                    int p3Index = CursorUtil.getColumnIndexOrThrow(cursor, "p3");
                    int p4Index = CursorUtil.getColumnIndexOrThrow(cursor, "p4");
                    int p5Index = CursorUtil.getColumnIndexOrThrow(cursor, "p5");
                    int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "data");
                    int reportingIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reportingId");
                    int resIndex = CursorUtil.getColumnIndexOrThrow(cursor, "res");
                    int appVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appVersion");
                    int sidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sid");
                    int usidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "usid");
                    int wifiIndex = CursorUtil.getColumnIndexOrThrow(cursor, "wifi");
                    int rtzoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rtzo");
                    int oDEIndex = CursorUtil.getColumnIndexOrThrow(cursor, "oDE");
                    int immediateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "immediate");
                    // getCount only presizes the list; the rows are still read one at a time with
                    // moveToNext.
                    arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // seqNum, sid, wifi, rtzo and immediate are read without a null check,
                        // while every other column becomes null when its stored value is NULL.
                        int i3 = cursor.getInt(seqNumIndex);
                        String string = cursor.isNull(gidIndex) ? null : cursor.getString(gidIndex);
                        String string2 = cursor.isNull(eidIndex) ? null : cursor.getString(eidIndex);
                        Long valueOf = cursor.isNull(rtsIndex) ? null : Long.valueOf(cursor.getLong(rtsIndex));
                        String string3 = cursor.isNull(p1Index) ? null : cursor.getString(p1Index);
                        String string4 = cursor.isNull(p2Index) ? null : cursor.getString(p2Index);
                        Long valueOf2 = cursor.isNull(p3Index) ? null : Long.valueOf(cursor.getLong(p3Index));
                        Long valueOf3 = cursor.isNull(p4Index) ? null : Long.valueOf(cursor.getLong(p4Index));
                        String string5 = cursor.isNull(p5Index) ? null : cursor.getString(p5Index);
                        String string6 = cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex);
                        String string7 = cursor.isNull(reportingIdIndex) ? null : cursor.getString(reportingIdIndex);
                        Long valueOf4 = cursor.isNull(resIndex) ? null : Long.valueOf(cursor.getLong(resIndex));
                        String string8 = cursor.isNull(appVersionIndex) ? null : cursor.getString(appVersionIndex);
                        long j = cursor.getLong(sidIndex);
                        Long valueOf5 = cursor.isNull(usidIndex) ? null : Long.valueOf(cursor.getLong(usidIndex));
                        int i4 = cursor.getInt(wifiIndex);
                        int i5 = cursor.getInt(rtzoIndex);
                        // oDE comes back as an integer and becomes null for NULL, false for 0 and
                        // true for any other value, mirroring how bind stored isOnDemand.
                        Integer valueOf6 = cursor.isNull(oDEIndex) ? null : Integer.valueOf(cursor.getInt(oDEIndex));
                        arrayList.add(new O7AnalyticsEvent(i3, string, string2, valueOf, string3, string4, valueOf2, valueOf3, string5, string6, string7, valueOf4, string8, j, valueOf5, i4, i5, valueOf6 == null ? null : Boolean.valueOf(valueOf6.intValue() != 0), cursor.getInt(immediateIndex) != 0));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getImmediateLimit(Continuation<? super Integer> continuation) {
        // Returns the highest seqNum, or null when the table is empty because the query then
        // yields no row; with rows 4, 9 and 15 stored, the result is 15.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT seqNum FROM o7_analytics_events ORDER BY seqNum DESC LIMIT 1", 0);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Integer num = null;
                Cursor cursor = DBUtil.query(AnalyticsEventsRoomDao.this.database, query, false, null);
                try {
                    if (cursor.moveToFirst()) {
                        if (!cursor.isNull(0)) {
                            num = Integer.valueOf(cursor.getInt(0));
                        }
                    }
                    return num;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object hasPendingEvents(Continuation<? super Boolean> continuation) {
        // EXISTS yields 1 when at least one row has immediate equal to 1 and 0 otherwise, and the
        // code below maps that to true or false.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT EXISTS (SELECT * FROM o7_analytics_events WHERE `immediate` == 1 LIMIT 1)", 0);
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Integer num;
                Boolean bool = null;
                Cursor cursor = DBUtil.query(AnalyticsEventsRoomDao.this.database, query, false, null);
                try {
                    if (cursor.moveToFirst()) {
                        if (cursor.isNull(0)) {
                            num = null;
                        } else {
                            num = Integer.valueOf(cursor.getInt(0));
                        }
                        // null is returned only if the cursor has no row or holds a NULL value.
                        if (num != null) {
                            bool = Boolean.valueOf(num.intValue() != 0);
                        }
                    }
                    return bool;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertEvent(final O7AnalyticsEvent o7AnalyticsEvent, Continuation<? super Unit> continuation) {
        // Inserts one event through insertAdapter inside its own transaction. A conflict raised by
        // OR ABORT throws, endTransaction then rolls back, and the exception reaches the caller.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                AnalyticsEventsRoomDao.this.database.beginTransaction();
                try {
                    AnalyticsEventsRoomDao.this.insertAdapter.insert(o7AnalyticsEvent);
                    AnalyticsEventsRoomDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    AnalyticsEventsRoomDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertWithOverflow(final O7AnalyticsEvent o7AnalyticsEvent, final int i, Continuation<? super Unit> continuation) {
        // Runs the interface's default insertWithOverflow with the event and the limit i inside
        // one transaction, so its database work is applied all together or not at all.
        return RoomDatabaseKt.withTransaction(this.database,
                continuation2 -> O7AnalyticsEventsDao.super.insertWithOverflow(o7AnalyticsEvent, i, continuation2), continuation);
    }

    @Override
    public Object sendEventsBatch(final Function1<? super Continuation<? super List<Integer>>, ?> function1, Continuation<? super Unit> continuation) {
        // function1 is handed unchanged to the default sendEventsBatch, and that whole body,
        // including any call it makes to function1, runs within one transaction.
        return RoomDatabaseKt.withTransaction(this.database,
                continuation2 -> O7AnalyticsEventsDao.super.sendEventsBatch(function1, continuation2), continuation);
    }

    @Override
    public Object updateSettings(final AnalyticsEventUpdate o7AnalyticsEventUpdate, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                AnalyticsEventsRoomDao.this.database.beginTransaction();
                try {
                    AnalyticsEventsRoomDao.this.updateAdapter.handle(o7AnalyticsEventUpdate);
                    AnalyticsEventsRoomDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    AnalyticsEventsRoomDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }
}
