package app.compliance.event

import analytics.event.AnalyticsEvent
import com.ixtenix.compliance.core.analytics.ComplianceMode

/**
 * Per-collector counterpart of PrefCollectionFailedEvent: eventTag holds the collector id, and
 * reason may be null.
 */
class PrefCollectorFailedEvent(
    elapsedTime: Long,
    prefCollectorId: String,
    complianceMode: ComplianceMode,
    decisionTime: Long,
    reason: String?
) : AnalyticsEvent(
    eventGroup = "compliance",
    eventType = "pref-collector-failed",
    elapsedTime = elapsedTime,
    highPriority = true,
    eventTag = prefCollectorId,
    description = complianceMode.tag,
    numValue = decisionTime,
    additionalEventLabel = reason,
    flushImmediately = true
)
