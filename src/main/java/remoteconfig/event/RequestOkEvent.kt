package remoteconfig.event

import analytics.event.AnalyticsEvent

/**
 * On success the base URL goes in p2, not p3 as in the error events.
 */
@Suppress("ConstructorParameterNaming")
internal class RequestOkEvent(
    libraryVersion: String,
    baseUrl: String,
    extraTime: Long?
) : AnalyticsEvent(
    domain = "remote-config",
    type = "request-ok",
    extraTime = extraTime,
    sendImmediately = true,
    p0 = libraryVersion,
    p2 = baseUrl,
    isFirebaseEvent = true
)
