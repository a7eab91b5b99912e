package remoteconfig.event

import analytics.event.AnalyticsEvent

/**
 * Unlike the download error, p3 uses the exception's toString() rather than describeError().
 */
@Suppress("ConstructorParameterNaming")
internal class RequestParseErrorEvent(
    libraryVersion: String,
    baseUrl: String,
    exception: Exception,
    extraTime: Long?
) : AnalyticsEvent(
    domain = "remote-config",
    type = "request-parse-error",
    extraTime = extraTime,
    sendImmediately = true,
    p0 = libraryVersion,
    p3 = "$baseUrl:$exception",
    isFirebaseEvent = true
)
