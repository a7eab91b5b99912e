package app.videogallery.tracker

import analytics.event.AnalyticsEvent

/**
 * Fields map by position: app name, instance id, then sequence number.
 */
class EnterEvent(
    appName: String?,
    instanceId: String?,
    sequenceNumber: Long
) : AnalyticsEvent(
    category = "vg",
    name = "enter",
    value1 = appName,
    value2 = instanceId,
    value3 = sequenceNumber,
)
