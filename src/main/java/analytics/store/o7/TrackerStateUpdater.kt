/*
 * A function object that stores each config it receives, null included, on the tracker's
 * o7AnalyticsConfig.
 */
package analytics.store.o7

import app.config.model.AnalyticsConfig
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsTracker

internal class TrackerStateUpdater(private val tracker: O7AnalyticsTracker) : (AnalyticsConfig?) -> Unit {
    override operator fun invoke(config: AnalyticsConfig?) {
        tracker.o7AnalyticsConfig = config
    }
}
