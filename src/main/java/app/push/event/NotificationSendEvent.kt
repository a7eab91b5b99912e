/*
 * Analytics send event in the notification group that puts type, transient, position and timestamp
 * into param1 through param4.
 */
package app.push.event

import analytics.event.AnalyticsEvent

class NotificationSendEvent(
    type: String,
    transient: String,
    positionId: Long?,
    timestamp: Long?
) : AnalyticsEvent(
    "notification",
    "send",
    param1 = type,
    param2 = transient,
    param3 = positionId,
    param4 = timestamp
)
