/*
 * Analytics event for a failed UID read; a null error appears as the text null before the colon in
 * param5.
 */
package app.uid.event

import analytics.event.AnalyticsEvent
import app.utils.stackTraceToString

class UidFromO7AppFailedEvent(appId: String, provider:String, error: String?, exception: Throwable?) : AnalyticsEvent(
    groupId = "uid",
    eventId = "from-o7-app-failed",
    param1 = appId,
    param2 = provider,
    param5 = error + ":" + exception.stackTraceToString()
)
