package remoteconfig.event

import analytics.event.AnalyticsEvent
import app.utils.describeError

/**
 * Reports a failed config download, sent immediately, with the base URL and described error joined
 * in p3.
 */
@Suppress("ConstructorParameterNaming")
internal class RequestDownloadErrorEvent(
    libraryVersion: String,
    baseUrl: String,
    exception: Exception,
    extraTime: Long?
) : AnalyticsEvent(
    domain = "remote-config",
    type = "request-download-error",
    extraTime = extraTime,
    sendImmediately = true,
    p0 = libraryVersion,
    p3 = "$baseUrl:${exception.describeError()}",
    isFirebaseEvent = true
)
