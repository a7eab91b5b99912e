/*
 * Static entry point that passes every error-reporting call on to each registered
 * ErrorReportingService, in list order. Nothing is sent until reporters is assigned: while it is
 * null, every method returns without doing anything.
 */
package app.errorreporting

import androidx.fragment.app.FragmentActivity
import f.e.d.j.plugin.Plugin

object ErrorReporter {
    @JvmField
    var reporters: List<ErrorReportingService>? = null

    @JvmField
    var reporter: Plugin? = null

    @JvmStatic
    fun addMetadata(section: String, key: String, metadata: Any) {

        reporters?.forEach {
            it.addMetadata(section, key, metadata)
        }

    }

    @JvmStatic
    fun leaveBreadcrumb(message: String) {

        reporters?.forEach {
            it.reportBreadcrumb(message)
        }
    }

    @JvmStatic
    fun leaveTaggedBreadcrumb(tag: String, message: String) {

        // For example, tag "net" and message "timeout" become the breadcrumb "[net] timeout".
        leaveBreadcrumb("[$tag] $message")
    }


    @JvmStatic
    fun notifyWithMetadata(message: String, metadata: Map<String, Any>, type: BreadcrumbKind) {

        reporters?.forEach {
            it.reportWithMetadata(message, metadata, type)
        }
    }

    @JvmStatic
    fun notifyException(e: Throwable) {

        reporters?.forEach {
            it.reportException(e)
        }
    }

    @JvmStatic
    fun notifyFragmentError(
        throwable: Throwable?,
        fromOnAttach: Boolean,
        fragmentActivity: FragmentActivity
    ) {

        reporters?.forEach {
            // The fromOnAttach flag is passed in as the service's handled argument.
            it.reportFragmentError(throwable, fromOnAttach, fragmentActivity)
        }

    }
}
