package remoteconfig.event

import analytics.event.AnalyticsEvent
import app.utils.stackTraceToString

/**
 * Attaches the received data as the entry and the full stack trace after the base URL in p3.
 */
@Suppress("ConstructorParameterNaming")
internal class RequestParseErrorDetailsEvent(
    libraryVersion: String,
    baseUrl: String,
    exception: Exception,
    data: String
) : AnalyticsEvent(
    domain = "remote-config-error",
    type = "request-parse-error-details",
    eventEntry = data,
    p0 = libraryVersion,
    p3 = "$baseUrl:${exception.stackTraceToString()}",
    isFirebaseEvent = true
)
