package remoteconfig.event

import analytics.event.AnalyticsEvent
import app.cache.query.HttpTask
import app.utils.describeError
import s.j_2

/**
 * Detail companion to the download error event, under its own domain; leaves sendImmediately at
 * its default.
 */
@Suppress("ConstructorParameterNaming")
internal class RequestDownloadErrorDetailsEvent(
    libraryVersion: String,
    baseUrl: String,
    exception: Exception
) : AnalyticsEvent(
    domain = "remote-config-error",
    type = "request-download-error-details",
    eventEntry = exception.errorDetails(),
    p0 = libraryVersion,
    p3 = "$baseUrl:${exception.describeError()}",
    isFirebaseEvent = true
)

// Describes the HTTP response behind a failed download, if there is one.
private fun Exception.errorDetails(): String? {
    /**
     * An HttpTaskException wraps the real failure, so its cause is inspected instead.
     */
    val cause = if (this is HttpTask.HttpTaskException) this.cause else this
    if (cause is j_2) {
        val p = cause.p
        if (p != null) {
            return "${p.c?.d()} (${p.a.s})"
        }
    }
    /**
     * Null whenever the cause is not a j_2 or its p is null.
     */
    return null
}
