/*
 * Analytics event for the billing service connection, with the cached flag as text, the source
 * name and the elapsed time.
 */
package app.billing.event

import analytics.event.AnalyticsEvent

class ServiceConnectionEvent(timestamp: Long, cached: Boolean, source: String?) :
    AnalyticsEvent(
        "iap",
        "service-connection",
        param1 = cached.toString(),
        param2 = source,
        elapsedTime = timestamp
    )
