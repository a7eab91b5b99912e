package app.compliance.event

import analytics.event.AnalyticsEvent
import com.ixtenix.compliance.core.analytics.ComplianceMode

/**
 * eventTag is the collector id; for STANDARD completion the label is null, for USER_CLOSED it is
 * "user-closed".
 */
class PrefCollectorCompletedEvent(
    elapsedTime: Long,
    prefCollectorId: String,
    complianceMode: ComplianceMode,
    decisionTime: Long,
    completedReason: CompletedReason,
    jsonPayload: String?
) : AnalyticsEvent(
    eventGroup = "compliance",
    eventType = "pref-collector-completed",
    elapsedTime = elapsedTime,
    highPriority = true,
    eventTag = prefCollectorId,
    description = complianceMode.tag,
    numValue = decisionTime,
    jsonPayload = jsonPayload,
    additionalEventLabel = completedReason.tag,
    flushImmediately = true
)
