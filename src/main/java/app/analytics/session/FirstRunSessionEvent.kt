/*
 * Analytics event marking a first run, sent immediately and always enabled.
 */
package app.analytics.session

import analytics.event.AnalyticsEvent

class FirstRunSessionEvent : AnalyticsEvent(
    groupId = "session",
    eventId = "first-run",
    alwaysEnabled = true,
    immediate = true
)
