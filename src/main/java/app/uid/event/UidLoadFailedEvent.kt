package app.uid.event

import analytics.event.AnalyticsEvent
import app.utils.stackTraceToString

/**
 * Carries no UID value, only the stack trace in value3.
 */
class UidLoadFailedEvent(exception: Throwable) : AnalyticsEvent(
    category = "uid",
    action = "load-failed",
    isLogged = true,
    value3 = exception.stackTraceToString()
)
