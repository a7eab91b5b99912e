/*
 * Analytics event in the store-login group for showing the sign-in popup.
 */
package app.auth.event

import analytics.event.AnalyticsEvent

class SignInPopupShowEvent : AnalyticsEvent(groupId = "store-login", eventId = "signin-popup-show")
