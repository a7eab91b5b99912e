/*
 * Gets the events DAO from the Felis database through a companion function, so no DaoProvider
 * instance is needed.
 */
package analytics.tracker.wiring

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao
import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabase

interface DaoProvider {
    companion object {
        internal fun provideEventsDao(database: FelisDatabase): O7AnalyticsEventsDao = database.eventsDao()
    }
}
