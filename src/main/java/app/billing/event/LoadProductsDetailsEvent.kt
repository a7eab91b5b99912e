package app.billing.event

import analytics.event.AnalyticsEvent

/**
 * The cached flag is sent as the text "true" or "false", and the source name may be null.
 */
internal class LoadProductsDetailsEvent(timestamp: Long, cached: Boolean, productsSourceName: String?) : AnalyticsEvent(
    "iap",
    "load-products-details",
    timestamp = timestamp,
    parameter1 = cached.toString(),
    parameter2 = productsSourceName
)
