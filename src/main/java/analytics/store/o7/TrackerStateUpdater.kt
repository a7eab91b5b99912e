package analytics.store.o7

import com.app.sdk.core.config.model.O7AnalyticsConfig
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsTracker

/**
 * Used as a plain function; each call replaces the tracker's analyticsConfig.
 */
class TrackerStateUpdater(private val tracker: O7AnalyticsTracker) : (O7AnalyticsConfig) -> Unit {
    override operator fun invoke(config: O7AnalyticsConfig) {
        tracker.analyticsConfig = config
    }
}
