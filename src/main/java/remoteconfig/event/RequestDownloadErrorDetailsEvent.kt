package remoteconfig.event

import analytics.event.AnalyticsEvent
import app.cache.query.HttpTask
import app.utils.describeError
import retrofit2.HttpException

/**
 * Detail companion to the download error event, under its own domain; leaves immediate at its
 * default.
 */
@Suppress("ConstructorParameterNaming")
internal class RequestDownloadErrorDetailsEvent(
    libraryVersion: String,
    baseUrl: String,
    exception: Exception
) : AnalyticsEvent(
    groupId = "remote-config-error",
    eventId = "request-download-error-details",
    data = exception.errorDetails(),
    param1 = libraryVersion,
    param5 = "$baseUrl:${exception.describeError()}"
)

// Describes the HTTP response behind a failed download, if there is one.
private fun Exception.errorDetails(): String? {
    /**
     * An HttpTaskException wraps the real failure, so its cause is inspected instead.
     */
    val cause = if (this is HttpTask.HttpTaskException) this.cause else this
    if (cause is HttpException) {
        val p = cause.response()
        if (p != null) {
            return "${p.errorBody()?.string()} (${p.raw().code})"
        }
    }
    /**
     * Null whenever the cause is not a j_2 or its p is null.
     */
    return null
}
