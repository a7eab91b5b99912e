package app.push.event

import analytics.event.AnalyticsEvent

/**
 * contentId maps to notificationId, positionId to notificationPosition, timestamp to expire, and
 * operation to notificationOpenType.
 */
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

    type = type,
    notificationId = contentId,
    notificationPosition = positionId,
    expire = timestamp,
    notificationOpenType = operation,

    dispatchImmediate = dispatchImmediate
)
