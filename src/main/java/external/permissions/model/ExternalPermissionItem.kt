package external.permissions.model

import analytics.event.AnalyticsEvent

/**
 * Analytics event for one external permission; param2 is "yes" when denied now, else "no".
 */
internal class ExternalPermissionItem(
    permission: String,
    deniedNow: Boolean
) : AnalyticsEvent(
    "permissions",
    "external-permissions",
    param1 = permission,
    param2 = if (deniedNow) "yes" else "no"
)
