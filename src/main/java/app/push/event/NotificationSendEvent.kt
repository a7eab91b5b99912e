package app.push.event

import analytics.event.AnalyticsEvent

/**
 * transient becomes notificationId and timestamp becomes expire; dispatchImmediate is left at its
 * default.
 */
class NotificationSendEvent(
    type: String,
    transient: String,
    positionId: Long?,
    timestamp: Long?
) : AnalyticsEvent(
    "notification",
    "send",
    type = type,
    notificationId = transient,
    notificationPosition = positionId,
    expire = timestamp
)
