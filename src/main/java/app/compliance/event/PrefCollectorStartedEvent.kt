package app.compliance.event

import analytics.event.AnalyticsEvent
import com.ixtenix.compliance.core.analytics.ComplianceMode

/**
 * eventTag is the collector id; no elapsedTime or payload is attached at start.
 */
class PrefCollectorStartedEvent(
    prefCollectorId: String,
    complianceMode: ComplianceMode,
    decisionTime: Long
) : AnalyticsEvent(
    eventGroup = "compliance",
    eventType = "pref-collector-started",
    highPriority = true,
    eventTag = prefCollectorId,
    description = complianceMode.tag,
    numValue = decisionTime,
    flushImmediately = true
)
