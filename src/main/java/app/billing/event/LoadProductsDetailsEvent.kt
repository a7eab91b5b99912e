/*
 * Analytics event for loading product details; it records the elapsed time, the cached flag as
 * text and the source name.
 */
package app.billing.event

import analytics.event.AnalyticsEvent

internal class LoadProductsDetailsEvent(timestamp: Long, cached: Boolean, productsSourceName: String?) : AnalyticsEvent(
    "iap",
    "load-products-details",
    elapsedTime = timestamp,
    param1 = cached.toString(),
    param2 = productsSourceName
)
