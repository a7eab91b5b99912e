/*
 * An analytics event for leaving the video gallery. The duration goes in elapsedTime, and the
 * unique and completed video strings, the sequence number and the event count fill params one to
 * four.
 */
package app.videogallery.tracker

import analytics.event.AnalyticsEvent

class ExitEvent(
    duration: Long,
    uniqueVideos: String,
    completedVideos: String,
    sequenceNumber: Long,
    eventCount: Long
) : AnalyticsEvent(
    groupId = "vg", eventId = "exit",
    elapsedTime = duration,
    param1 = uniqueVideos,
    param2 = completedVideos,
    param3 = sequenceNumber,
    param4 = eventCount,
)
