/*
 * Start of a state update: mode tag in param2, decision time in param3 and JSON as data, with no
 * elapsed time or immediate flag.
 */
package app.compliance.event

import analytics.event.AnalyticsEvent
import com.ixtenix.compliance.core.analytics.ComplianceMode

class StateUpdateStartedEvent(
    complianceMode: ComplianceMode,
    decisionTime: Long,
    jsonPayload: String
) : AnalyticsEvent(
    groupId = "compliance",
    eventId = "state-update-started",
    param2 = complianceMode.tag,
    param3 = decisionTime,
    data = jsonPayload
)
