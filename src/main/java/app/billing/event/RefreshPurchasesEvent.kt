package app.billing.event

import analytics.event.AnalyticsEvent

/**
 * The cached flag is sent as text, and the purchases source name may be null.
 */
internal class RefreshPurchasesEvent(timestamp: Long, cached: Boolean, purchasesSourceName: String?) :
    AnalyticsEvent(
        "iap",
        "refresh-purchases",
        parameter1 = cached.toString(),
        parameter2 = purchasesSourceName,
        timestamp = timestamp
    )
