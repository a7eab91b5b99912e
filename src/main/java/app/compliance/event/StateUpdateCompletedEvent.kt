/*
 * Reports a finished state update with elapsed time, mode tag, decision time and JSON data; unlike
 * the collection events it does not pass immediate.
 */
package app.compliance.event

import analytics.event.AnalyticsEvent
import com.ixtenix.compliance.core.analytics.ComplianceMode

class StateUpdateCompletedEvent(
    elapsedTime: Long,
    complianceMode: ComplianceMode,
    decisionTime: Long,
    jsonPayload: String
) : AnalyticsEvent(
    groupId = "compliance",
    eventId = "state-update-completed",
    elapsedTime = elapsedTime,
    param2 = complianceMode.tag,
    param3 = decisionTime,
    data = jsonPayload
)
