package app.compliance.event

import analytics.event.AnalyticsEvent
import com.ixtenix.compliance.core.analytics.ComplianceMode
import com.ixtenix.compliance.core.collector.Initiator

/**
 * The initiator's tag fills additionalEventLabel; no elapsedTime is passed, unlike the completed
 * and failed events.
 */
class PrefCollectionStartedEvent(
    complianceMode: ComplianceMode,
    decisionTime: Long,
    initiator: Initiator,
    jsonPayload: String
) : AnalyticsEvent(
    eventGroup = "compliance",
    eventType = "pref-collection-started",
    highPriority = true,
    description = complianceMode.tag,
    numValue = decisionTime,
    jsonPayload = jsonPayload,
    additionalEventLabel = initiator.tag,
    flushImmediately = true
)
