package app.analytics.session

import analytics.event.AnalyticsEvent

/**
 * Takes no parameters; marked important and dispatched immediately.
 */
class FirstRunSessionEvent : AnalyticsEvent(
    scope = "session",
    event = "first-run",
    important = true,
    dispatchImmediate = true
)
