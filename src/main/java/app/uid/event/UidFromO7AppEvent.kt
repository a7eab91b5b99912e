/*
 * Analytics event recording a UID read from another app, with its provider.
 */
package app.uid.event

import analytics.event.AnalyticsEvent

class UidFromO7AppEvent(appId: String, provider: String) : AnalyticsEvent(
    groupId = "uid",
    eventId = "from-o7-app",
    param1 = appId,
    param2 = provider
)
