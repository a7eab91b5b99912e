package com.ixtenix.felis.core.session.analytics

import analytics.event.AnalyticsEvent

/**
 * Session events: the time summary of the previous session (milliseconds spent in each scene).
 */
object SessionAnalyticsEvents {
    class TimeSummary(summary: String) : AnalyticsEvent(
        groupId = "session-devel",
        eventId = "time-summary",
        data = summary
    ) {
        data class TimeSummaryData(
            val sessionDuration: Long,
            val rewardedVideo: Long,
            val interstitial: Long,
            val ixbeNia: Long,
            val videoGallery: Long,
            val crossPromo: Long,
            val gameplay: Long,
            val splashAd: Long,
        )
    }
}
