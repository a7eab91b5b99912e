/*
 * Analytics event for a failed sign-in, carrying the reason as its data.
 */
package app.auth.event

import analytics.event.AnalyticsEvent

class SignInFailedEvent(reason: String) : AnalyticsEvent(
    groupId = "store-login",
    eventId = "signin-failed",
    data = reason
)
