/*
 * An analytics event in the "vg" group for entering the video gallery, carrying the app name, the
 * instance id and the sequence number.
 */
package app.videogallery.tracker

import analytics.event.AnalyticsEvent

class EnterEvent(
    appName: String?,
    instanceId: String?,
    sequenceNumber: Long
) : AnalyticsEvent(
    groupId = "vg",
    eventId = "enter",
    param1 = appName,
    param2 = instanceId,
    param3 = sequenceNumber,
)
