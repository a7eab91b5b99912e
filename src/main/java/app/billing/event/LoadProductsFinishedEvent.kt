/*
 * Analytics event marking the end of product loading, with elapsed time, cached flag as text and
 * source name.
 */
package app.billing.event

import analytics.event.AnalyticsEvent

internal class LoadProductsFinishedEvent(timestamp: Long, cached: Boolean, productsSourceName: String?) : AnalyticsEvent(
    "iap",
    "load-products-finished",
    elapsedTime = timestamp,
    param1 = cached.toString(),
    param2 = productsSourceName
)
