package app.uid.event

import analytics.event.AnalyticsEvent

/**
 * Logged when a UID was read from another app; value2 names the provider used.
 */
class UidFromO7AppEvent(appId: String, provider: String) : AnalyticsEvent(
    category = "uid",
    action = "from-o7-app",
    isLogged = true,
    value = appId,
    value2 = provider
)
