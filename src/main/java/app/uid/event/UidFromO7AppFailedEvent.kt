package app.uid.event

import analytics.event.AnalyticsEvent
import app.utils.stackTraceToString

/**
 * A null error is written as the text "null" before the colon.
 */
class UidFromO7AppFailedEvent(appId: String, provider:String, error: String?, exception: Throwable?) : AnalyticsEvent(
    category = "uid",
    action = "from-o7-app-failed",
    isLogged = true,
    value = appId,
    value2 = provider,
    value3 = error + ":" + exception.stackTraceToString(),
)
