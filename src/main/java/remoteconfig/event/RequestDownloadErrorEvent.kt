/*
 * Builds an immediate remote-config download-error event, with the library version in param1 and,
 * in param5, the base URL and the described error joined by a colon.
 */
package remoteconfig.event

import analytics.event.AnalyticsEvent
import app.utils.describeError

@Suppress("ConstructorParameterNaming")
internal class RequestDownloadErrorEvent(
    libraryVersion: String,
    baseUrl: String,
    exception: Exception,
    extraTime: Long?
) : AnalyticsEvent(
    groupId = "remote-config",
    eventId = "request-download-error",
    extraTime = extraTime,
    immediate = true,
    param1 = libraryVersion,
    param5 = "$baseUrl:${exception.describeError()}"
)
