package app.auth.event

import analytics.event.AnalyticsEvent

/**
 * Retried and sent immediately, unlike the popup-show event.
 */
class AutoSignInSuccessfulEvent : AnalyticsEvent(category = "store-login", action = "auto-signin-successful", enableRetry = true, sendImmediately = true)
