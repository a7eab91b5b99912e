/*
 * Marks the start of a data update, so it passes no elapsed time, only payload type, mode tag and
 * decision time in param1 to param3.
 */
package app.compliance.event

import analytics.event.AnalyticsEvent
import com.ixtenix.compliance.core.analytics.ComplianceMode

class DataUpdateStartedEvent(
    dataType: PayloadType,
    complianceMode: ComplianceMode,
    decisionTime: Long
) : AnalyticsEvent(
    groupId = "compliance",
    eventId = "data-update-started",
    param1 = dataType.value,
    param2 = complianceMode.tag,
    param3 = decisionTime
)
