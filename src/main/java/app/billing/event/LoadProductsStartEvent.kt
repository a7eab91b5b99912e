/*
 * Parameterless analytics event marking the start of product loading.
 */
package app.billing.event

import analytics.event.AnalyticsEvent

internal class LoadProductsStartEvent : AnalyticsEvent(
    "iap",
    "load-products-start"
)
