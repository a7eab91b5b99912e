package app.compliance.event

import analytics.event.AnalyticsEvent
import com.ixtenix.compliance.core.analytics.ComplianceMode

/**
 * Unlike the data-update events, this is high priority and flushed immediately; no eventTag is
 * set.
 */
class PrefCollectionCompletedEvent(
    elapsedTime: Long,
    complianceMode: ComplianceMode,
    decisionTime: Long,
    jsonPayload: String
) : AnalyticsEvent(
    eventGroup = "compliance",
    eventType = "pref-collection-completed",
    elapsedTime = elapsedTime,
    highPriority = true,
    description = complianceMode.tag,
    numValue = decisionTime,
    jsonPayload = jsonPayload,
    flushImmediately = true
)
