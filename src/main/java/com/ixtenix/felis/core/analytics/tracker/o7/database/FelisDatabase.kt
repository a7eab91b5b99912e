package com.ixtenix.felis.core.analytics.tracker.o7.database

import androidx.room.RoomDatabase

/**
 * Abstract because Room generates the concrete subclass at build time.
 */
internal abstract class FelisDatabase : RoomDatabase() {
    companion object
}
