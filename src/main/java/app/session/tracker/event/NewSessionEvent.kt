package app.session.tracker.event

import analytics.event.AnalyticsEvent

/**
 * Anonymous event with advertising disabled, carrying a session duration and update count.
 */
class NewSessionEvent(
    duration: Long?,
    updateCount: Long?
) : AnalyticsEvent(
    topic = "session-devel",
    type = "new-session",
    duration = duration,
    anonymous = true,
    updateCount = updateCount,
    advertisementDisabled = true
)
