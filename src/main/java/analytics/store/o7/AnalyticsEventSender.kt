/*
 * Sends one batch of events through a fallback executor built from service discovery and the
 * config rules. Each attempt posts the same events, along with session parameters that are
 * regenerated for that attempt. The host reported on success is remembered, and the next batch
 * starts from that host.
 */
package analytics.store.o7

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsApi
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import app.cache.info.CommonQueryParams
import app.cache.prefs.ServiceDiscovery
import app.utils.toStringMap

class AnalyticsEventSender(
    private val api: dagger.Lazy<O7AnalyticsApi>,
    private val config: dagger.Lazy<Config>,
    private val commonQueryParamsProvider: CommonQueryParamsProvider,
    private val serviceDiscovery: dagger.Lazy<ServiceDiscovery>,
    private val connectivityObserver: ConnectivityObserver,
) {

    /**
     * This is null until the first success, and indexOf(null) returns -1, so the first send starts
     * at index 0.
     */
    internal var lastSuccessfulUrl: String? = null

    suspend fun sendEvents(events: List<O7AnalyticsEvent>) {
        // This is false for the first attempt. It becomes true once an api call returns without
        // throwing, and any later attempt in this batch passes that value as fallbackSent.
        var sent = false
        serviceDiscovery.get().createFallbackExecutor(config.get().getRules()).apply {
            // start from the host that last succeeded, otherwise from the first one
            currentIndex = hostNames.indexOf(lastSuccessfulUrl).takeIf { it >= 0 } ?: 0
        }.apply {
            // The value that onSuccess gives is stored, and the index search above reuses it for
            // the next batch.
            executeWithFallback(connectivityObserver,
                onSuccess = { lastSuccessfulUrl = it }) { analyticsUrl ->
                api.get().sendEvents(
                    serverUrl = analyticsUrl,
                    fallbackSent = sent,
                    session = commonQueryParamsProvider.generateCommonParams(CommonQueryParams.Common).toStringMap(),
                    eventMessages = events
                )
                sent = true
            }
        }
    }

}
