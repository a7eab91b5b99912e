/*
 * Reports a finished preference collection with elapsed time, mode tag in param2, decision time in
 * param3 and a JSON payload as data; param1 is left unset and the event passes immediate.
 */
package app.compliance.event

import analytics.event.AnalyticsEvent
import com.ixtenix.compliance.core.analytics.ComplianceMode

class PrefCollectionCompletedEvent(
    elapsedTime: Long,
    complianceMode: ComplianceMode,
    decisionTime: Long,
    jsonPayload: String
) : AnalyticsEvent(
    groupId = "compliance",
    eventId = "pref-collection-completed",
    elapsedTime = elapsedTime,
    param2 = complianceMode.tag,
    param3 = decisionTime,
    data = jsonPayload,
    immediate = true
)
