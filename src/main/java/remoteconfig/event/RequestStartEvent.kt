/*
 * Builds a remote-config request-start event with library version, base URL and optional extra
 * time, leaving immediate at its default.
 */
package remoteconfig.event

import analytics.event.AnalyticsEvent

@Suppress("ConstructorParameterNaming")
internal class RequestStartEvent(
    libraryVersion: String,
    baseUrl: String,
    extraTime: Long?
) : AnalyticsEvent(
    groupId = "remote-config",
    eventId = "request-start",
    extraTime = extraTime,
    param1 = libraryVersion,
    param2 = baseUrl
)
