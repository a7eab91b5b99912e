/*
 * Base for compliance "invalid-state" events: subclasses supply a tag for param1, an optional
 * description and JSON, and every instance passes immediate = true.
 */
package app.compliance.event

import analytics.event.AnalyticsEvent

abstract class InvalidStateEvent(
    eventTag: String,
    description: String? = null,
    jsonPayload: String? = null
) : AnalyticsEvent(
    groupId = "compliance",
    eventId = "invalid-state",
    param1 = eventTag,
    param2 = description,
    data = jsonPayload,
    immediate = true
)
