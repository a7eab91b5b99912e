/*
 * Analytics event for a failed UID save, with the UID and the exception's stack trace.
 */
package app.uid.event

import analytics.event.AnalyticsEvent
import app.utils.stackTraceToString

class UidSaveFailedEvent(uid: String, exception: Throwable) : AnalyticsEvent(
    groupId = "uid",
    eventId = "save-failed",
    param5 = exception.stackTraceToString(),
    param1 = uid
)
