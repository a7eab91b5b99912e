/*
 * Builds an immediate remote-config parse-error event; unlike the download error, param5 appends
 * the exception's toString rather than a described error.
 */
package remoteconfig.event

import analytics.event.AnalyticsEvent

@Suppress("ConstructorParameterNaming")
internal class RequestParseErrorEvent(
    libraryVersion: String,
    baseUrl: String,
    exception: Exception,
    extraTime: Long?
) : AnalyticsEvent(
    groupId = "remote-config",
    eventId = "request-parse-error",
    extraTime = extraTime,
    immediate = true,
    param1 = libraryVersion,
    param5 = "$baseUrl:$exception"
)
