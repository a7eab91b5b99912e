/*
 * Builds the analytics API client and the event databases. The legacy event database is opened
 * only when its file already exists. The Room database uses the legacy migrations twice: once on
 * creation through a callback, and again as version migrations, followed by the event-trimming
 * step.
 */
package analytics.tracker.wiring

import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import f.e.d.h.i.k.c.eventstore.EventDatabase
import f.e.d.h.i.k.c.eventstore.LegacyEventMigrator
import app.analytics.tracker.migration.TrimEventsMigration
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsApi
import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabase
import retrofit2.Retrofit

internal object AnalyticsModule {

    fun provideServiceClient(retrofit: Retrofit): O7AnalyticsApi {
        return retrofit.create(O7AnalyticsApi::class.java)
    }

    fun provideLegacyDatabase(context: Context): EventDatabase? {
        // getDatabasePath only resolves the path, so the exists check decides whether a legacy
        // file is on disk.
        return if (context.getDatabasePath("bqevent.db").exists()) {
            EventDatabase.create(context)
        } else {
            // Null tells callers that there is no legacy database to read.
            null
        }
    }

    fun provideRoomDatabase(
        context: Context,
        o7AnalyticsUpgrade: LegacyEventMigrator,
        legacyDbMigrations: MutableSet<Migration>,
    ): FelisDatabase {
        // The same legacy migration set goes to UpgradeCallback and to addMigrations.
        return Room.databaseBuilder(context, FelisDatabase::class.java, "felis.db")
            .addCallback(UpgradeCallback(o7AnalyticsUpgrade, legacyDbMigrations))
            .apply {
                for (module in legacyDbMigrations) {
                    addMigrations(module)
                }

                // Registered after the legacy set; this is the version 1 to 2 upgrade.
                addMigrations(TrimEventsMigration())
            }
            .build()
    }
}
