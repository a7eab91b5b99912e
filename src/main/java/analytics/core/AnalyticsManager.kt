package analytics.core

import analytics.store.AnalyticsStorage
import com.ixtenix.felis.core.analytics.tracker.external.ExternalAnalyticsTracker

interface AnalyticsManager : Analytics {

    /**
     * Call before logging. A null observer means queued storage events are consumed and dropped.
     */
    fun initialize(
        observer: AnalyticsStorage?,
        externalTrackerList: List<ExternalAnalyticsTracker>
    )

    companion object Defaults {

        // rewarded video view counts at which a count event is also sent to the external trackers
        val activeEventIds = listOf(5, 10, 15, 25)
    }
}
