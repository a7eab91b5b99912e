package app.compliance.event

import analytics.event.AnalyticsEvent

/**
 * Every subclass is sent high priority with flushImmediately set.
 */
abstract class InvalidStateEvent(
    eventTag: String,
    description: String? = null,
    jsonPayload: String? = null
) : AnalyticsEvent(
    eventGroup = "compliance",
    eventType = "invalid-state",
    highPriority = true,
    eventTag = eventTag,
    description = description,
    jsonPayload = jsonPayload,
    flushImmediately = true
)
