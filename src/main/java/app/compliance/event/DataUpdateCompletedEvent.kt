/*
 * Builds the analytics record for a finished data update in group "compliance": param1 holds the
 * payload type value, param2 the mode tag, param3 the decision time and param5 the bundle
 * extracting location.
 */
package app.compliance.event

import analytics.event.AnalyticsEvent
import com.ixtenix.compliance.core.analytics.ComplianceMode

class DataUpdateCompletedEvent(
    elapsedTime: Long,
    dataType: PayloadType,
    complianceMode: ComplianceMode,
    decisionTime: Long,
    bundleExtractingLocation: String
) : AnalyticsEvent(
    groupId = "compliance",
    eventId = "data-update-completed",
    elapsedTime = elapsedTime,
    param1 = dataType.value,
    param2 = complianceMode.tag,
    param3 = decisionTime,
    param5 = bundleExtractingLocation
)
