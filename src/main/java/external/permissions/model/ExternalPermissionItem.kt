package external.permissions.model

import analytics.event.AnalyticsEvent

/**
 * Analytics event for one external permission; subValue is "yes" when denied now, else "no".
 */
internal class ExternalPermissionItem(
    permission: String,
    deniedNow: Boolean
) : AnalyticsEvent(
    "permissions",
    "external-permissions",
    value = permission,
    subValue = if (deniedNow) "yes" else "no"
)
