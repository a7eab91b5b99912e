/*
 * Storage for O7AnalyticsEvent records. Every operation suspends except clearEvents, which blocks.
 */
package analytics.store.o7

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent

interface AnalyticsEventDao {

    suspend fun insertEvent(event: O7AnalyticsEvent)

    fun clearEvents()

    suspend fun countEvents(): Int

    suspend fun hasEvents(): Boolean

    suspend fun deleteUpTo(maxSequenceNumber: Int)

    suspend fun flush()

}
