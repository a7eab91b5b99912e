/*
 * Reports a failing preference collector: its id goes to param1, mode tag and decision time to
 * param2 and param3, and the optional reason to param5, with no data payload.
 */
package app.compliance.event

import analytics.event.AnalyticsEvent
import com.ixtenix.compliance.core.analytics.ComplianceMode

class PrefCollectorFailedEvent(
    elapsedTime: Long,
    prefCollectorId: String,
    complianceMode: ComplianceMode,
    decisionTime: Long,
    reason: String?
) : AnalyticsEvent(
    groupId = "compliance",
    eventId = "pref-collector-failed",
    elapsedTime = elapsedTime,
    param1 = prefCollectorId,
    param2 = complianceMode.tag,
    param3 = decisionTime,
    param5 = reason,
    immediate = true
)
