/*
 * Records a failed data update in the compliance group with the same param1 to param3 layout as
 * the completed event, but puts the network failure tag in param5 instead of a location.
 */
package app.compliance.event

import analytics.event.AnalyticsEvent
import com.ixtenix.compliance.core.analytics.ComplianceMode

class DataUpdateFailedEvent(
    elapsedTime: Long,
    dataType: PayloadType,
    complianceMode: ComplianceMode,
    decisionTime: Long,
    networkFailure: NetworkFailure
) : AnalyticsEvent(
    groupId = "compliance",
    eventId = "data-update-failed",
    elapsedTime = elapsedTime,
    param1 = dataType.value,
    param2 = complianceMode.tag,
    param3 = decisionTime,
    param5 = networkFailure.tag
)
