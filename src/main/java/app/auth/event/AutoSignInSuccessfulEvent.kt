/*
 * Analytics event in the store-login group for a successful automatic sign-in.
 */
package app.auth.event

import analytics.event.AnalyticsEvent

class AutoSignInSuccessfulEvent : AnalyticsEvent(groupId = "store-login", eventId = "auto-signin-successful", immediate = true)
