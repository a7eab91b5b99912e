/*
 * Contract for one error-reporting backend, which is loaded with a Context through Loader.
 * ErrorReporter forwards its calls to each implementation.
 */
package app.errorreporting

import android.content.Context
import androidx.fragment.app.FragmentActivity
import felis.callback.Loader

interface ErrorReportingService : Loader<Context> {

    /**
     * Nullable here, while the Bugsnag implementation narrows it to a non-null Boolean.
     */
    fun crashedOnLastRun(): Boolean?

    fun reportException(throwable: Throwable)
    fun reportWithMetadata(message: String, metadata: Map<String, Any>, type: BreadcrumbKind)
    fun reportBreadcrumb(message: String)
    fun addMetadata(section: String, key: String, metadata: Any)
    fun addMetadataMap(section: String, metadata: Map<String, Any>)
    fun reportFragmentError(throwable: Throwable?, handled: Boolean, fragmentActivity: FragmentActivity)

}
