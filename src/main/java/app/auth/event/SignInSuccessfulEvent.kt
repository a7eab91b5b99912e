/*
 * Analytics event in the store-login group for a successful sign-in, flagged immediate.
 */
package app.auth.event

import analytics.event.AnalyticsEvent

class SignInSuccessfulEvent : AnalyticsEvent(groupId = "store-login", eventId = "signin-successful", immediate = true)
