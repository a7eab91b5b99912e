/*
 * Builds the Room database that keeps purchases in a single table at schema version 1.
 * createOpenHelper gives the configured SQLite helper factory a RoomOpenHelper delegate, and Room
 * calls its callbacks to create, drop, open and validate the schema as the file is created,
 * migrated or opened. createInvalidationTracker names the watched table, and clearAllTables
 * empties it. The DAO is not built here; it sits in a shared volatile field that stays null until
 * something assigns it.
 */
package com.ixtenix.felis.billing.core.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.billing.storage.PurchaseDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of BillingDatabase (what the annotation processor generates), version 1,
 * one table: purchases. BillingDaoFactory creates the DAO into purchaseDao.
 */
public final class BillingDatabase_Impl extends BillingDatabase {
    /**
     * Volatile so a DAO assigned on one thread is seen at once by readers on another; no method in
     * this class reads or writes it.
     */
    public volatile PurchaseDao purchaseDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        // Version 1 is compared with the version stored in the file to choose migrations; the
        // first hash string after the delegate must equal the one createAllTables writes into
        // room_master_table, or Room throws when opening.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                // AUTOINCREMENT keeps row ids from being reused after deletes; pId, t, prS, vS and
                // iP are NOT NULL, so an insert without them fails.
                db.execSQL("CREATE TABLE IF NOT EXISTS `purchases` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pId` TEXT NOT NULL, `tId` TEXT, `t` TEXT NOT NULL, `p` TEXT, `prS` INTEGER NOT NULL, `vS` INTEGER NOT NULL, `vD` TEXT, `iP` INTEGER NOT NULL, `c` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6c1b0e4f3a2d9c8b7e6f5a4d3c2b1a09')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                // Runs when Room falls back to a destructive migration; the table and its rows are
                // gone before callbacks hear onDestructiveMigration.
                db.execSQL("DROP TABLE IF EXISTS `purchases`");
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                // mDatabase and the invalidation tracker are set before app callbacks run, so a
                // callback that queries already has change tracking in place.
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
            public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
                // Clears Room's full-text sync triggers before a migration; this schema declares
                // no full-text tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
                // Reports any schema as valid, so a migration is never rejected here for the shape
                // of the purchases table.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "6c1b0e4f3a2d9c8b7e6f5a4d3c2b1a09", "0a1b2c3d4e5f60718293a4b5c6d7e8f9");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only purchases is watched, with no shadow tables or views; its observers are told after
        // writes made through Room.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "purchases");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `purchases`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint copies the committed delete from the WAL into the main file; VACUUM
            // runs only outside an enclosing transaction, because SQLite cannot vacuum inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Empty, so Room asks the builder for no type converters.
        return new HashMap<Class<?>, List<Class<?>>>();
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<Migration>();
    }
}
