package app.compliance.event

import analytics.event.AnalyticsEvent
import com.ixtenix.compliance.core.analytics.ComplianceMode

/**
 * Same as the completed event minus elapsedTime; jsonPayload is required, not nullable.
 */
class StateUpdateStartedEvent(
    complianceMode: ComplianceMode,
    decisionTime: Long,
    jsonPayload: String
) : AnalyticsEvent(
    eventGroup = "compliance",
    eventType = "state-update-started",
    description = complianceMode.tag,
    numValue = decisionTime,
    jsonPayload = jsonPayload
)
