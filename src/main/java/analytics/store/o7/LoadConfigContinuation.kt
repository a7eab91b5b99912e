/*
 * Returns the config's consent, possibly null, as the analytics config without changing it.
 */
package analytics.store.o7

import app.config.model.AnalyticsConfig
import com.ixtenix.felis.core.config.Config

suspend fun Config.loadConfig() : AnalyticsConfig? {
    return getConsent()
}
