/*
 * Reports that a preference collector was shown, with elapsed time, collector id in param1, mode
 * tag in param2 and decision time in param3, marked immediate.
 */
package app.compliance.event

import analytics.event.AnalyticsEvent
import com.ixtenix.compliance.core.analytics.ComplianceMode

class PrefCollectorShownEvent(
    elapsedTime: Long,
    prefCollectorId: String,
    complianceMode: ComplianceMode,
    decisionTime: Long
) : AnalyticsEvent(
    groupId = "compliance",
    eventId = "pref-collector-shown",
    elapsedTime = elapsedTime,
    param1 = prefCollectorId,
    param2 = complianceMode.tag,
    param3 = decisionTime,
    immediate = true
)
