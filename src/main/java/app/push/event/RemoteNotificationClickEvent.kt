package app.push.event

import analytics.event.AnalyticsEvent

/**
 * Same fields as a local click but with scope "notification-remote"; type may be null and payload
 * is forwarded.
 */
class RemoteNotificationClickEvent(
    notificationType: String?,
    contentId: String?,
    positionId: Long?,
    payload: String?,
    dispatchImmediate: Boolean = false
) : AnalyticsEvent(
    scope = "notification-remote",
    event = "click",

    payload = payload,

    type = notificationType,
    notificationId = contentId,
    notificationPosition = positionId,

    dispatchImmediate = dispatchImmediate
)
