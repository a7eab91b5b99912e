/*
 * Builds a parse-error detail event in the remote-config-error group, with the given data as
 * payload and the base URL joined by a colon to the stack trace in param5.
 */
package remoteconfig.event

import analytics.event.AnalyticsEvent
import app.utils.stackTraceToString

@Suppress("ConstructorParameterNaming")
internal class RequestParseErrorDetailsEvent(
    libraryVersion: String,
    baseUrl: String,
    exception: Exception,
    data: String
) : AnalyticsEvent(
    groupId = "remote-config-error",
    eventId = "request-parse-error-details",
    data = data,
    param1 = libraryVersion,
    param5 = "$baseUrl:${exception.stackTraceToString()}"
)
