/*
 * Show event for remote notifications; the payload goes into data and the operation into param5,
 * while param4 is left unset.
 */
package app.push.event

import analytics.event.AnalyticsEvent

class RemoteNotificationShowEvent(
    notificationType: String?,
    contentId: String?,
    positionId: Long?,
    operation: String?,
    payload: String?
) : AnalyticsEvent(
    "notification-remote",
    "show",

    data = payload,
    param1 = notificationType,
    param2 = contentId,
    param3 = positionId,

    param5 = operation
)
