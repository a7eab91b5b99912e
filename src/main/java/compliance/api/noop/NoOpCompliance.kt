/*
 * Implements Compliance without doing any work. Loading, starting, clearing, dialog and settings
 * calls return without effect, and isConsentGiven is always false. The checker and preference
 * store are fixed NoOpComplianceChecker and NoOpSubjectProvider instances. The only state kept is
 * the listener list, which openPreferenceDialog and collectPreferences use to send onError to
 * every registered listener.
 */
package compliance.api.noop

import android.app.Activity
import android.view.View
import app.compliance.ComplianceListener
import app.compliance.ConsentCallback
import app.compliance.model.ComplianceDataSource
import app.compliance.model.SubjectContext
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.ComplianceChecker
import android.content.Context

internal open class NoOpCompliance : Compliance {

    /**
     * Created once per instance, so getComplianceChecker returns the same object on each call.
     */
    private val complianceChecker: ComplianceChecker = NoOpComplianceChecker()
    private val subjectProvider: ComplianceDataSource = NoOpSubjectProvider()
    /**
     * Listeners are notified from a snapshot, so a listener may add or remove listeners inside
     * onError.
     */
    private val listeners: MutableList<ComplianceListener> = mutableListOf()

    private val publisherLogoViewId: Lazy<Int> = lazy { View.generateViewId() }

    override fun load(arg: Context) {
        // No-op
    }

    override fun startCompliance(activity: Activity) {
        // No-op
    }

    override fun setCollectionStatus(collectionStatus: Int) {
        // No-op
    }

    override fun setConsentListener(subjectContext: SubjectContext) {
        // No-op
    }

    /**
     * Declines right away and notifies all listeners of an error.
     */
    override fun openPreferenceDialog(activity: Activity, consentListener: ConsentCallback) {
        // The callback hears the decline before any listener receives onError.
        consentListener.onDecline()
        listeners.toList().forEach { it.onError() }
    }

    override fun clear() {
        // No-op
    }

    override fun showDialog(activity: Activity) {
        // No-op
    }

    override fun setLoggingEnabled(enabled: Boolean) {
        // No-op
    }

    override fun collectPreferences(activity: Activity, preferenceCollectorId: String) {
        listeners.toList().forEach { it.onError() }
    }

    override val preferenceStore: ComplianceDataSource get() = subjectProvider

    override fun getComplianceChecker(): ComplianceChecker = complianceChecker

    override fun isConsentGiven(): Boolean = false

    /**
     * Duplicates are kept, so a listener added twice gets onError twice per call; removeListener
     * drops only the first matching entry.
     */
    override fun addListener(listener: ComplianceListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: ComplianceListener) {
        listeners.remove(listener)
    }
}
