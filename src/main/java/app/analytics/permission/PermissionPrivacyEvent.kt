package app.analytics.permission

import analytics.event.AnalyticsEvent

/**
 * The permission id goes into type and the scene name into notificationId.
 */
class PermissionPrivacyEvent(

    id: String,
    sceneName: String?

) : AnalyticsEvent(
    scope = "permissions",
    event = "privacy-permission",
    important = true,
    dispatchImmediate = true,
    type = id,
    notificationId = sceneName
)
