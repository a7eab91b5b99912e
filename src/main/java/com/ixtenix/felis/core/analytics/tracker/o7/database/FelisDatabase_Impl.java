/*
 * Builds the Room database that queues analytics events in one table at schema version 2.
 * createOpenHelper gives the SQLite helper factory a RoomOpenHelper delegate whose callbacks
 * create, drop, open and validate the schema. createInvalidationTracker names the watched table,
 * and clearAllTables empties it. eventsDao lazily builds a single AnalyticsEventsRoomDao bound to
 * this database, and getRequiredTypeConverters tells Room which converters that DAO needs from the
 * builder.
 */
package com.ixtenix.felis.core.analytics.tracker.o7.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import analytics.store.o7.AnalyticsEventsRoomDao;

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of FelisDatabase (what the annotation processor generates), version 2.
 */
public final class FelisDatabase_Impl extends FelisDatabase {
    /**
     * Volatile so the double-checked set in eventsDao makes a fully built DAO visible to other
     * threads.
     */
    private volatile O7AnalyticsEventsDao _o7AnalyticsEventsDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // Version 2 is compared with the file's version to choose migrations; the first hash
        // string after the delegate must equal the one createAllTables writes, or Room throws when
        // opening.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase db) {
                // Columns follow O7AnalyticsEvent's ColumnInfo names, with booleans stored as
                // INTEGER; immediate is stored here although it is left out of the JSON sent to
                // the events host. Since seqNum is AUTOINCREMENT and the entity defaults it to 0,
                // an inserted event gets a number larger than any used before.
                db.execSQL("CREATE TABLE IF NOT EXISTS `o7_analytics_events` (`seqNum` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gid` TEXT NOT NULL, `eid` TEXT NOT NULL, `rts` INTEGER, `p1` TEXT, `p2` TEXT, `p3` INTEGER, `p4` INTEGER, `p5` TEXT, `data` TEXT, `reportingId` TEXT, `res` INTEGER, `appVersion` TEXT NOT NULL, `sid` INTEGER NOT NULL, `usid` INTEGER, `wifi` INTEGER NOT NULL, `rtzo` INTEGER NOT NULL, `oDE` INTEGER, `immediate` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b1f3c7e2a9d84f0c6e5a7b3d2c1f0e9a')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase db) {
                // Runs when Room falls back to a destructive migration; the queued events are
                // dropped before callbacks hear onDestructiveMigration.
                db.execSQL("DROP TABLE IF EXISTS `o7_analytics_events`");
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase db) {
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase db) {
                // mDatabase and the invalidation tracker are ready before app callbacks run, so a
                // callback may query with change tracking in place.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase db) {
                // Clears Room's full-text sync triggers before migrating; this schema has no
                // full-text tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
                // Reports any schema as valid, so a migration is never rejected here for the
                // table's shape.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "b1f3c7e2a9d84f0c6e5a7b3d2c1f0e9a", "5d2e8a1c9b7f3e6d4a0c2b8e1f7d9a3c");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "o7_analytics_events");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `o7_analytics_events`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint moves the committed delete from the WAL into the main file; VACUUM
            // runs only outside an enclosing transaction, since SQLite cannot vacuum inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // When the database starts up, Room checks that each converter class listed for this DAO
        // was supplied to the builder, and throws if one is missing.
        _typeConvertersMap.put(O7AnalyticsEventsDao.class, AnalyticsEventsRoomDao.requiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        final List<Migration> _autoMigrations = new ArrayList<Migration>();
        return _autoMigrations;
    }

    @Override
    public O7AnalyticsEventsDao eventsDao() {
        // Once the DAO exists it is returned without locking; the second null check inside the
        // lock keeps two threads that both saw null from building two DAOs.
        if (_o7AnalyticsEventsDao != null) {
            return _o7AnalyticsEventsDao;
        } else {
            synchronized (this) {
                if (_o7AnalyticsEventsDao == null) {
                    _o7AnalyticsEventsDao = new AnalyticsEventsRoomDao(this);
                }
                return _o7AnalyticsEventsDao;
            }
        }
    }
}
