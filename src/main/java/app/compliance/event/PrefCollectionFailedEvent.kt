package app.compliance.event

import analytics.event.AnalyticsEvent
import com.ixtenix.compliance.core.analytics.ComplianceMode

/**
 * reason goes into additionalEventLabel; no jsonPayload is sent, unlike the completed event.
 */
class PrefCollectionFailedEvent(
    elapsedTime: Long,
    complianceMode: ComplianceMode,
    decisionTime: Long,
    reason: String
) : AnalyticsEvent(
    eventGroup = "compliance",
    eventType = "pref-collection-failed",
    elapsedTime = elapsedTime,
    highPriority = true,
    description = complianceMode.tag,
    numValue = decisionTime,
    additionalEventLabel = reason,
    flushImmediately = true
)
