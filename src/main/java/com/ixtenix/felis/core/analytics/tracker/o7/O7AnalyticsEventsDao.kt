/*
 * Provides Room data access for the o7_analytics_events queue. Events are inserted under a size
 * cap, read oldest-first by seqNum in batches, and deleted by seqNum once a caller reports them
 * handled. A settings table supplies batchSize, which sizes the overflow deletion, and can also be
 * updated.
 */
package com.ixtenix.felis.core.analytics.tracker.o7

import analytics.store.o7.AnalyticsEventUpdate
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

@Dao
internal interface O7AnalyticsEventsDao {

    @Insert
    suspend fun insertEvent(entity: O7AnalyticsEvent)

    @Transaction
    suspend fun insertWithOverflow(event: O7AnalyticsEvent, maximumEventCount: Int = 5000) {
        if (countEvents() >= maximumEventCount) {
            deleteOldestEvents()
        }
        insertEvent(event)
    }

    @Query("DELETE FROM o7_analytics_events WHERE seqNum IN (:eventIds)")
    suspend fun deleteEventsByIds(eventIds: List<Int>)

    @Query("SELECT * FROM o7_analytics_events ORDER BY seqNum ASC LIMIT :batchSize")
    suspend fun getEventsBatch(batchSize: Int): List<O7AnalyticsEvent>

    @Query(
        """
            DELETE FROM o7_analytics_events
            WHERE seqNum IN (
                (
                    SELECT seqNum
                    FROM o7_analytics_events
                    ORDER BY seqNum ASC
                    LIMIT COALESCE ((SELECT batchSize FROM settings), 100)
                )
            )
        """
    )
    suspend fun deleteOldestEvents()

    @Query("SELECT COUNT(seqNum) FROM o7_analytics_events")
    suspend fun countEvents(): Int

    @Transaction
    suspend fun sendEventsBatch(actionBlock: suspend () -> List<Int>) {
        deleteEventsByIds(actionBlock())
    }

    @Update
    suspend fun updateSettings(newSettings: AnalyticsEventUpdate)

    @Query("SELECT EXISTS (SELECT * FROM o7_analytics_events LIMIT 1)")
    suspend fun hasPendingEvents(): Boolean

    @Query("SELECT COALESCE ((SELECT COUNT(seqNum) FROM o7_analytics_events), 1)")
    suspend fun getImmediateLimit(): Int

    @Transaction
    suspend fun setImmediate() {
        // Reads the pending-event count and writes it into settings through AnalyticsEventUpdate,
        // with the read and the update sharing one transaction.
        updateSettings(AnalyticsEventUpdate(getImmediateLimit()))
    }
}
