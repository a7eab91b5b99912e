/*
 * Analytics event that reports a device time difference as its elapsed-time value.
 */
package app.devicetime

import analytics.event.AnalyticsEvent

data class DeviceTimeChangedEvent(val timeDifference: Long) : AnalyticsEvent(
    groupId = "session-devel",
    eventId = "device-time",
    elapsedTime = timeDifference
)
