/*
 * Room database that stores O7AnalyticsEvent rows and hands out the DAO used to read and write
 * them.
 */
package com.ixtenix.felis.core.analytics.tracker.o7.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao

/**
 * Changing the entity schema here without raising the version makes Room fail when it opens an
 * existing database.
 */
@Database(entities = [O7AnalyticsEvent::class], version = 2)
internal abstract class FelisDatabase : RoomDatabase() {
    abstract fun eventsDao(): O7AnalyticsEventsDao

    companion object
}
