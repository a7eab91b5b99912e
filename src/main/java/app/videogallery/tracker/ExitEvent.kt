package app.videogallery.tracker

import analytics.event.AnalyticsEvent

/**
 * Duration has its own field; value4 carries the event count.
 */
class ExitEvent(
    duration: Long,
    uniqueVideos: String,
    completedVideos: String,
    sequenceNumber: Long,
    eventCount: Long
) : AnalyticsEvent(
    category = "vg", name = "exit",
    duration = duration,
    value1 = uniqueVideos,
    value2 = completedVideos,
    value3 = sequenceNumber,
    value4 = eventCount,
)
