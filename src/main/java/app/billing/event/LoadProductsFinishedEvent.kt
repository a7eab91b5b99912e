package app.billing.event

import analytics.event.AnalyticsEvent

/**
 * The parameters are laid out as in the load-products-details event.
 */
internal class LoadProductsFinishedEvent(timestamp: Long, cached: Boolean, productsSourceName: String?) : AnalyticsEvent(
    "iap",
    "load-products-finished",
    timestamp = timestamp,
    parameter1 = cached.toString(),
    parameter2 = productsSourceName
)
