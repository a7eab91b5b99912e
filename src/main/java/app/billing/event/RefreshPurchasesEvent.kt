/*
 * Analytics event for refreshing purchases, with the cached flag as text, the purchases source
 * name and the elapsed time.
 */
package app.billing.event

import analytics.event.AnalyticsEvent

internal class RefreshPurchasesEvent(timestamp: Long, cached: Boolean, purchasesSourceName: String?) :
    AnalyticsEvent(
        "iap",
        "refresh-purchases",
        param1 = cached.toString(),
        param2 = purchasesSourceName,
        elapsedTime = timestamp
    )
