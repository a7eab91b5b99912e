/*
 * Reports one preference collector finishing, keyed by its id in param1; the completion reason tag
 * fills param5, so STANDARD sends null there, and the JSON payload may also be null.
 */
package app.compliance.event

import analytics.event.AnalyticsEvent
import com.ixtenix.compliance.core.analytics.ComplianceMode

class PrefCollectorCompletedEvent(
    elapsedTime: Long,
    prefCollectorId: String,
    complianceMode: ComplianceMode,
    decisionTime: Long,
    completedReason: CompletedReason,
    jsonPayload: String?
) : AnalyticsEvent(
    groupId = "compliance",
    eventId = "pref-collector-completed",
    elapsedTime = elapsedTime,
    param1 = prefCollectorId,
    param2 = complianceMode.tag,
    param3 = decisionTime,
    data = jsonPayload,
    param5 = completedReason.tag,
    immediate = true
)
