package app.uid.event

import analytics.event.AnalyticsEvent

/**
 * Same value and value2 layout as the failed event, with the timeout message in value3.
 */
class UidFromO7AppTimeoutEvent(appId: String, provider: String, message: String) : AnalyticsEvent(
    category = "uid",
    action = "from-o7-app-timeout",
    isLogged = true,
    value = appId,
    value2 = provider,
    value3 = message
)
