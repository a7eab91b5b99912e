/*
 * Analytics event for a new session, carrying its duration and an update count.
 */
package app.session.tracker.event

import analytics.event.AnalyticsEvent

class NewSessionEvent(
    duration: Long?,
    updateCount: Long?
) : AnalyticsEvent(
    groupId = "session-devel",
    eventId = "new-session",
    elapsedTime = duration,
    param3 = updateCount
)
