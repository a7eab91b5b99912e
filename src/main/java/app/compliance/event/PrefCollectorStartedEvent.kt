/*
 * Reports a preference collector starting; like the shown event it fills param1 to param3 and is
 * immediate, but it passes no elapsed time.
 */
package app.compliance.event

import analytics.event.AnalyticsEvent
import com.ixtenix.compliance.core.analytics.ComplianceMode

class PrefCollectorStartedEvent(
    prefCollectorId: String,
    complianceMode: ComplianceMode,
    decisionTime: Long
) : AnalyticsEvent(
    groupId = "compliance",
    eventId = "pref-collector-started",
    param1 = prefCollectorId,
    param2 = complianceMode.tag,
    param3 = decisionTime,
    immediate = true
)
