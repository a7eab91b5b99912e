/*
 * Builds an immediate remote-config success event carrying the library version, the base URL and
 * optional extra time.
 */
package remoteconfig.event

import analytics.event.AnalyticsEvent

@Suppress("ConstructorParameterNaming")
internal class RequestOkEvent(
    libraryVersion: String,
    baseUrl: String,
    extraTime: Long?
) : AnalyticsEvent(
    groupId = "remote-config",
    eventId = "request-ok",
    extraTime = extraTime,
    immediate = true,
    param1 = libraryVersion,
    param2 = baseUrl
)
