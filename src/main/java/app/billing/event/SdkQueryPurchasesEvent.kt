/*
 * Analytics event for a store purchases query; it puts the product type in param5 next to the
 * cached flag, source and elapsed time.
 */
package app.billing.event

import analytics.event.AnalyticsEvent

class SdkQueryPurchasesEvent(timestamp: Long, productType: String, cached: Boolean, source: String?) :
    AnalyticsEvent(
        "iap",
        "sdk-query-purchases",
        param1 = cached.toString(),
        param2 = source,
        elapsedTime = timestamp,
        param5 = productType
    )
