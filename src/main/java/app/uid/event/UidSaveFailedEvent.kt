package app.uid.event

import analytics.event.AnalyticsEvent
import app.utils.stackTraceToString

/**
 * Keeps the UID alongside the trace so a failed save can be matched to its value.
 */
class UidSaveFailedEvent(uid: String, exception: Throwable) : AnalyticsEvent(
    category = "uid",
    action = "save-failed",
    isLogged = true,
    value3 = exception.stackTraceToString(),
    value = uid
)
