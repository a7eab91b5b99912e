package app.compliance.event

import analytics.event.AnalyticsEvent
import com.ixtenix.compliance.core.analytics.ComplianceMode

/**
 * Same fields as the completed event, except additionalEventLabel carries the failure tag, e.g.
 * "no-network".
 */
class DataUpdateFailedEvent(
    elapsedTime: Long,
    dataType: PayloadType,
    complianceMode: ComplianceMode,
    decisionTime: Long,
    networkFailure: NetworkFailure
) : AnalyticsEvent(
    eventGroup = "compliance",
    eventType = "data-update-failed",
    elapsedTime = elapsedTime,
    eventTag = dataType.value,
    description = complianceMode.tag,
    numValue = decisionTime,
    additionalEventLabel = networkFailure.tag
)
