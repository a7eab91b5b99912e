/*
 * Analytics event for a timed-out UID read, carrying app, provider and message.
 */
package app.uid.event

import analytics.event.AnalyticsEvent

class UidFromO7AppTimeoutEvent(appId: String, provider: String, message: String) : AnalyticsEvent(
    groupId = "uid",
    eventId = "from-o7-app-timeout",
    param1 = appId,
    param2 = provider,
    param5 = message
)
