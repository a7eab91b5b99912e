/*
 * Analytics click event in the notification group; the constructor arguments go in order into
 * param1 through param5, and it is sent immediately only on request.
 */
package app.push.event

import analytics.event.AnalyticsEvent

class NotificationClickEvent(
    type: String,
    contentId: String?,
    positionId: Long?,
    timestamp: Long?,
    operation: String?,
    dispatchImmediate: Boolean = false
) : AnalyticsEvent(
    "notification",
    "click",

    param1 = type,
    param2 = contentId,
    param3 = positionId,
    param4 = timestamp,
    param5 = operation,

    immediate = dispatchImmediate
)
