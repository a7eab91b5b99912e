/*
 * Failure counterpart of the collection-completed event: same param2 and param3, but the reason
 * text goes to param5 instead of JSON data, and it is still marked immediate.
 */
package app.compliance.event

import analytics.event.AnalyticsEvent
import com.ixtenix.compliance.core.analytics.ComplianceMode

class PrefCollectionFailedEvent(
    elapsedTime: Long,
    complianceMode: ComplianceMode,
    decisionTime: Long,
    reason: String
) : AnalyticsEvent(
    groupId = "compliance",
    eventId = "pref-collection-failed",
    elapsedTime = elapsedTime,
    param2 = complianceMode.tag,
    param3 = decisionTime,
    param5 = reason,
    immediate = true
)
