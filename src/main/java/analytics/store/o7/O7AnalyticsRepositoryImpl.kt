/*
 * Implements AnalyticsEventDao over the events DAO and the event sender. Most calls pass straight
 * through to the DAO. deleteUpTo reads a batch of up to the limit, sends it, and hands the sent
 * sequence numbers back to the DAO through sendEventsBatch.
 */
package analytics.store.o7

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao

internal class O7AnalyticsRepositoryImpl(
    private val dao: O7AnalyticsEventsDao,
    private val eventSender: AnalyticsEventSender
) : AnalyticsEventDao {

    override suspend fun hasEvents(): Boolean {
        return dao.hasPendingEvents()
    }

    override suspend fun flush() {
        dao.setImmediate()
    }

    override suspend fun countEvents(): Int {
        return dao.countEvents()
    }

    /**
     * Only resets the sender's last successful URL; stored events are left as they are.
     */
    override fun clearEvents() {
        eventSender.lastSuccessfulUrl = null
    }

    override suspend fun insertEvent(event: O7AnalyticsEvent) {
        dao.insertWithOverflow(event)
    }

    override suspend fun deleteUpTo(limit: Int) {
        dao.getEventsBatch(limit).let {
            sendBatchToBe(it)
        }
    }

    private suspend fun sendBatchToBe(events: List<O7AnalyticsEvent>) {
        // The lambda sends the whole batch and then returns its sequence numbers for
        // sendEventsBatch to act on.
        dao.sendEventsBatch {
            eventSender.sendEvents(events)

            // Hands back the sequence numbers of the events that were sent
            events.map { it.sequenceNumber }
        }
    }
}
