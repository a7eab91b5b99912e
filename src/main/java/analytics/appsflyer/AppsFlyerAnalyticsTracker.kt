/*
 * Passes the app's analytics events to the AppsFlyer SDK, gated by the compliance module. load
 * takes the context, scopes and compliance from CoreComponent and reads the logging flag. It then
 * starts AppsFlyerInitCoroutine on the app scope and LoadCoroutine on the main scope. Compliance
 * and conversion callbacks either rerun initialisation or launch UpdateTrackingCoroutine. Events
 * reach the SDK only once appsFlyerLib is set, and the mutex makes sends run one at a time.
 */
package analytics.appsflyer

import android.content.Context
import analytics.event.predefined.EventWithParams
import analytics.event.predefined.PurchaseEvent
import app.compliance.ComplianceListener
import app.compliance.model.ComplianceFlag
import app.di.AppComponent
import app.di.CoreComponent
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.analytics.tracker.external.ExternalAnalyticsTracker
import com.ixtenix.felis.core.analytics.tracker.external.ExternalTrackerId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class AppsFlyerAnalyticsTracker : ExternalAnalyticsTracker {

    override val trackerId: ExternalTrackerId = ExternalTrackerId.AppsFlyer

    internal lateinit var mainScope: CoroutineScope
    internal lateinit var scope: CoroutineScope
    lateinit var context: Context
    lateinit var compliance: Compliance

    internal var loggingEnabled = false
    /**
     * While this is null, logEvent skips events silently and the compliance listener treats the
     * SDK as not started.
     */
    internal var appsFlyerLib: AppsFlyerLib? = null
    internal val mutex = Mutex()

    /**
     * Evaluated lazily on first access, so context must already have been set by load.
     */
    internal val isOutfit7App by lazy { context.packageName.contains("com.ixtenix.") }

    /**
     * Both success and failure of conversion data trigger a tracking update; the attribution
     * callbacks do nothing.
     */
    internal val conversionListener = object : AppsFlyerConversionListener {
        override fun onConversionDataSuccess(conversionData: Map<String, Any>) {
            updateTracking()
        }

        override fun onConversionDataFail(errorMessage: String) {
            updateTracking()
        }

        override fun onAppOpenAttribution(attributionData: Map<String, String>) {}

        override fun onAttributionFailure(errorMessage: String) {}
    }

    internal val preferencesListener = object : ComplianceListener {
        override fun onResultsUpdated(changedPreferences: List<ComplianceFlag>) {
            // A results update starts initialisation while appsFlyerLib is null and otherwise only
            // refreshes tracking.
            if (appsFlyerLib == null) {
                initAppsFlyer()
            } else {
                updateTracking()
            }
        }

        override fun onConsentGranted() {
            initAppsFlyer()
        }

        override fun onConsentRevoked() {}

        override fun onError() {}
    }

    // Partner names from the comma-separated "sharingFilter" setting of the AppsFlyer config
    internal fun getSharingFilter(): Array<String> {
        val sharingFilter = compliance.getComplianceChecker()
                .getRegulationInfo(ExternalTrackerId.AppsFlyer.name)
                .infoMap["sharingFilter"]

        // Example: "a, b ,c" gives [a, b, c]; a missing setting gives an empty array.
        return sharingFilter?.split(",")?.map { it.trim() }?.toTypedArray() ?: emptyArray()
    }

    internal fun initAppsFlyer() {
        scope.launch {
            AppsFlyerInitCoroutine(this@AppsFlyerAnalyticsTracker)
        }
    }

    /**
     * Both checks wait for the compliance state to resolve before reading the checker, so they
     * suspend until it is available.
     */
    internal suspend fun isInitializationAllowed(): Boolean {
        compliance.getComplianceState().await()
        return compliance.getComplianceChecker().isThirdPartyAnalyticsAllowed(trackerId.name).value
    }

    internal suspend fun isTrackingAllowed(): Boolean {
        compliance.getComplianceState().await()
        return compliance.getComplianceChecker().isTrackingAllowed().value
    }

    internal fun updateTracking() {
        scope.launch {
            UpdateTrackingCoroutine(this@AppsFlyerAnalyticsTracker)
        }
    }

    override fun load(arg: Context) {
        val coreComponent = CoreComponent.instance

        context = (coreComponent as AppComponent).context
        scope = coreComponent.appScope
        mainScope = coreComponent.mainScope
        compliance = coreComponent.compliance

        loggingEnabled = arg.resources.getBoolean(FelisResourceIds.felis_third_party_analytics_logging)

        // Initialisation and LoadCoroutine are launched on separate scopes, so load returns before
        // either finishes.
        scope.launch {
            AppsFlyerInitCoroutine(this@AppsFlyerAnalyticsTracker)
        }

        mainScope.launch {
            LoadCoroutine(this@AppsFlyerAnalyticsTracker)
        }
    }

    override fun logEvent(externalAnalyticsEvent: EventWithParams) {
        scope.launch {
            mutex.withLock {
                var event = externalAnalyticsEvent

                // Purchases are renamed to af_purchase and carry AppsFlyer's content id, revenue
                // and currency keys; other events pass through unchanged.
                if (event is PurchaseEvent) {
                    val params = mapOf(
                            "af_content_id" to event.productId,
                            "af_revenue" to event.price,
                            "af_currency" to event.currency
                    )
                    event = EventWithParams("af_purchase", params)
                }

                appsFlyerLib?.logEvent(context, event.name, event.params)
            }
        }
    }

}
