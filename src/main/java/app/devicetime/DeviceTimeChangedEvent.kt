package app.devicetime

import analytics.event.AnalyticsEvent

/**
 * Anonymous event that sends the time difference as its duration.
 */
data class DeviceTimeChangedEvent(val timeDifference: Long) : AnalyticsEvent(
    topic = "session-devel",
    type = "device-time",
    duration = timeDifference,
    anonymous = true
)
