package analytics.store.o7

import com.app.sdk.core.config.model.O7AnalyticsConfig
import com.ixtenix.felis.core.config.Config

/**
 * May return null, so callers must handle a missing analytics config.
 */
suspend fun Config.loadConfig() : O7AnalyticsConfig? {
    return getAnalyticsConfig()
}
