package app.compliance.event

import analytics.event.AnalyticsEvent
import com.ixtenix.compliance.core.analytics.ComplianceMode

/**
 * Takes no elapsedTime; only the completed and failed events report it.
 */
class DataUpdateStartedEvent(
    dataType: PayloadType,
    complianceMode: ComplianceMode,
    decisionTime: Long
) : AnalyticsEvent(
    eventGroup = "compliance",
    eventType = "data-update-started",
    eventTag = dataType.value,
    description = complianceMode.tag,
    numValue = decisionTime
)
