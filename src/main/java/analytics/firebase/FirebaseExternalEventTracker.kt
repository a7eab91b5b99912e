/*
 * Feeds app events into Firebase Analytics once compliance permits it. load fills the lateinit
 * dependencies from CoreComponent and launches initialisation on the app scope, and compliance
 * updates or granted consent launch it again. Both permission checks wait for the compliance state
 * before asking the checker. Each logged event is sent from its own coroutine under the mutex.
 */
package analytics.firebase

import android.content.Context
import analytics.event.predefined.EventWithParams
import androidx.core.os.bundleOf
import app.compliance.ComplianceListener
import app.compliance.model.ComplianceFlag
import app.di.CoreComponent
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.analytics.tracker.external.ExternalAnalyticsTracker
import com.ixtenix.felis.core.analytics.tracker.external.ExternalTrackerId
import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Firebase Analytics as an external tracker: started once compliance allows it, collection
 * switched by the tracking consent, and the app instance id kept for the config requests.
 */
class FirebaseExternalEventTracker : ExternalAnalyticsTracker {

    override val trackerId: ExternalTrackerId = ExternalTrackerId.Firebase

    override val name: String?
        get() = repository.appInstanceId

    internal val mutex = Mutex()
    internal var firebaseAnalytics: FirebaseAnalytics? = null
    internal lateinit var scope: CoroutineScope
    internal lateinit var context: Context
    internal lateinit var compliance: Compliance
    internal lateinit var config: Config
    /**
     * Assigned only in load, like scope, context, compliance and config; reading any of them
     * earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var repository: InstanceIdStore

    /**
     * Both update callbacks launch on scope, so load must have run before compliance calls back;
     * revocation and errors change nothing here.
     */
    internal val changeListener = object : ComplianceListener {
        override fun onResultsUpdated(changedPreferences: List<ComplianceFlag>) {
            scope.launch { initFirebaseAnalytics() }
        }

        override fun onConsentGranted() {
            scope.launch { initFirebaseAnalytics() }
        }

        override fun onConsentRevoked() {}

        override fun onError() {}
    }

    internal suspend fun isInitializationAllowed(): Boolean {
        compliance.getComplianceState().await()
        return compliance.getComplianceChecker().isThirdPartyAnalyticsAllowed(trackerId.name).value
    }

    internal suspend fun isTrackingAllowed(): Boolean {
        compliance.getComplianceState().await()
        return compliance.getComplianceChecker().isTrackingAllowed().value
    }

    /**
     * A changed app instance id is sent with the next config request, so the config is refreshed.
     */
    internal fun refreshConfig(oldAppInstanceId: String?, newAppInstanceId: String?) {
        // Equal ids, including two nulls, leave the config alone.
        if (oldAppInstanceId != newAppInstanceId) {
            config.refresh()
        }
    }

    override fun load(arg: Context) {
        val coreComponent = CoreComponent.instance
        context = arg
        scope = coreComponent.appScope
        compliance = coreComponent.compliance
        config = coreComponent.config
        repository = SharedPrefsInstanceIdStore { coreComponent.preferences }

        // Runs before initialisation is launched below.
        loadConfig()
        scope.launch { initFirebaseAnalytics() }
    }

    override fun logEvent(externalAnalyticsEvent: EventWithParams) {
        scope.launch {
            mutex.withLock {
                // While firebaseAnalytics is null the event is dropped, not queued, so events
                // logged before initialisation completes are lost. Null params send no bundle;
                // otherwise each entry becomes one bundle key.
                firebaseAnalytics?.logEvent(
                    externalAnalyticsEvent.name,
                    externalAnalyticsEvent.params?.let { bundleOf(*it.toList().toTypedArray()) }
                )
            }
        }
    }
}
