package app.analytics.permission

import analytics.event.AnalyticsEvent

/**
 * The permission id goes into param1 and the scene name into param2.
 */
class PermissionPrivacyEvent(

    id: String,
    sceneName: String?

) : AnalyticsEvent(
    groupId = "permissions",
    eventId = "privacy-permission",
    alwaysEnabled = true,
    immediate = true,
    param1 = id,
    param2 = sceneName
)
