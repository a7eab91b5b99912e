package app.compliance.event

import analytics.event.AnalyticsEvent
import com.ixtenix.compliance.core.analytics.ComplianceMode

/**
 * Carries only timing, mode and collector id; unlike the completed event, it has no payload or
 * label.
 */
class PrefCollectorShownEvent(
    elapsedTime: Long,
    prefCollectorId: String,
    complianceMode: ComplianceMode,
    decisionTime: Long
) : AnalyticsEvent(
    eventGroup = "compliance",
    eventType = "pref-collector-shown",
    elapsedTime = elapsedTime,
    highPriority = true,
    eventTag = prefCollectorId,
    description = complianceMode.tag,
    numValue = decisionTime,
    flushImmediately = true
)
