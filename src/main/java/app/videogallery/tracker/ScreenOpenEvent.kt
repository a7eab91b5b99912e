package app.videogallery.tracker

import analytics.event.AnalyticsEvent

/**
 * Duration and previous screen are nullable; the current screen is required.
 */
class ScreenOpenEvent(
    duration: Long?,
    previousVGScreen: String?,
    currentVGScreen: String,
    sequenceNumber: Long
) : AnalyticsEvent(
    category = "vg", name = "screen-open",
    duration = duration,
    value1 = previousVGScreen,
    value2 = currentVGScreen,
    value3 = sequenceNumber,
)
