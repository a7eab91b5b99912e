/*
 * Reports the start of a preference collection without elapsed time; the initiator's tag lands in
 * param5, the mode tag and decision time in param2 and param3, and the JSON goes to data.
 */
package app.compliance.event

import analytics.event.AnalyticsEvent
import com.ixtenix.compliance.core.analytics.ComplianceMode
import com.ixtenix.compliance.core.collector.Initiator

class PrefCollectionStartedEvent(
    complianceMode: ComplianceMode,
    decisionTime: Long,
    initiator: Initiator,
    jsonPayload: String
) : AnalyticsEvent(
    groupId = "compliance",
    eventId = "pref-collection-started",
    param2 = complianceMode.tag,
    param3 = decisionTime,
    data = jsonPayload,
    param5 = initiator.tag,
    immediate = true
)
