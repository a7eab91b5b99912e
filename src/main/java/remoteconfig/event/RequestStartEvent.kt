package remoteconfig.event

import analytics.event.AnalyticsEvent

/**
 * Unlike the other request events, leaves sendImmediately and isFirebaseEvent at their defaults.
 */
@Suppress("ConstructorParameterNaming")
internal class RequestStartEvent(
    libraryVersion: String,
    baseUrl: String,
    extraTime: Long?
) : AnalyticsEvent(
    domain = "remote-config",
    type = "request-start",
    extraTime = extraTime,
    p0 = libraryVersion,
    p2 = baseUrl
)
