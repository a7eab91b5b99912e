package app.auth.event

import analytics.event.AnalyticsEvent

/**
 * Retried and sent immediately, like the auto sign-in success event.
 */
class SignInSuccessfulEvent : AnalyticsEvent(category = "store-login", action = "signin-successful", enableRetry = true, sendImmediately = true)
