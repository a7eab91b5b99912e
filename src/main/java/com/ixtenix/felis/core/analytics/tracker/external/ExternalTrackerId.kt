/*
 * Names each external tracker, as returned by ExternalAnalyticsTracker.trackerId.
 */
package com.ixtenix.felis.core.analytics.tracker.external

enum class ExternalTrackerId {
    AppsFlyer,
    Firebase
}
