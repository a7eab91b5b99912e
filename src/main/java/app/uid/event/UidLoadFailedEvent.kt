/*
 * Analytics event for a failed UID load, holding only the exception's stack trace text.
 */
package app.uid.event

import analytics.event.AnalyticsEvent
import app.utils.stackTraceToString

class UidLoadFailedEvent(exception: Throwable) : AnalyticsEvent(
    groupId = "uid",
    eventId = "load-failed",
    param5 = exception.stackTraceToString()
)
