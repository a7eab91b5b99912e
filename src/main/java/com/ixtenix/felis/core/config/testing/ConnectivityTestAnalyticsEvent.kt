package com.ixtenix.felis.core.config.testing

import analytics.event.AnalyticsEvent

/**
 * Result of one connectivity test request; [data] is the JSON of [Data].
 */
class ConnectivityTestAnalyticsEvent(data: String) : AnalyticsEvent(
    groupId = "connectivity",
    eventId = "connectivity-test",
    data = data
) {
    data class Data(val url: String, val result: String, val delay: Long)
}
