/*
 * Click event for remote notifications: the raw payload goes into data, type, content and position
 * go into param1 through param3, and it is sent immediately only on request.
 */
package app.push.event

import analytics.event.AnalyticsEvent

class RemoteNotificationClickEvent(
    notificationType: String?,
    contentId: String?,
    positionId: Long?,
    payload: String?,
    dispatchImmediate: Boolean = false
) : AnalyticsEvent(
    groupId = "notification-remote",
    eventId = "click",

    data = payload,

    param1 = notificationType,
    param2 = contentId,
    param3 = positionId,

    immediate = dispatchImmediate
)
