/*
 * An analytics event for each gallery screen change, recording a nullable duration as elapsedTime,
 * the nullable previous screen, the new screen and the sequence number.
 */
package app.videogallery.tracker

import analytics.event.AnalyticsEvent

class ScreenOpenEvent(
    duration: Long?,
    previousVGScreen: String?,
    currentVGScreen: String,
    sequenceNumber: Long
) : AnalyticsEvent(
    groupId = "vg", eventId = "screen-open",
    elapsedTime = duration,
    param1 = previousVGScreen,
    param2 = currentVGScreen,
    param3 = sequenceNumber,
)
