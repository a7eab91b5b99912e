/*
 * Runs when Room first creates the database. It calls the legacy migrator's onCreate first and
 * then applies every legacy migration directly to the new database.
 */
package analytics.tracker.wiring

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import f.e.d.h.i.k.c.eventstore.LegacyEventMigrator

internal class UpgradeCallback(
    private val upgrade: LegacyEventMigrator,
    private val legacyMigrations: MutableSet<Migration>,
) : RoomDatabase.Callback() {
    override fun onCreate(db: SupportSQLiteDatabase) {
        upgrade.onCreate(db)

        for (module in legacyMigrations) {
            module.migrate(db)
        }
    }
}
