/*
 * Runs a preference collection one collector at a time. It takes collectors from the stored module
 * config, shows each through a ComplianceRendererController, and persists each result before
 * moving to the next. collectPreferences must run first, because it sets the lateinit queue and
 * renderer that collectNext and the renderer callbacks read. The head of eligibleCollectors is the
 * collector in progress: collectNext drops heads whose evaluators fail, and onSuccess removes the
 * finished head, marks it hidden in the module config and continues. Reaching an empty queue sets
 * the mode to UNPROTECTED, logs a completion event and notifies the listener, while closing the
 * renderer logs a failure event instead.
 */
package app.compliance.preferences

import app.compliance.data.storage.ComplianceDataController
import app.compliance.data.storage.JsonSerializer
import app.compliance.event.PrefCollectionCompletedEvent
import app.compliance.event.PrefCollectionFailedEvent
import app.compliance.event.PrefCollectionStartedEvent
import app.compliance.event.PrefCollectorStartedEvent
import app.device.info.AppInfo
import analytics.core.Analytics
import com.ixtenix.compliance.core.analytics.ComplianceMode
import com.ixtenix.compliance.core.analytics.PreferenceCollectionCompletedEventData
import com.ixtenix.compliance.core.collector.Initiator
import com.ixtenix.compliance.core.data.internal.persistence.model.PreferenceCollectorData
import com.ixtenix.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.ixtenix.felis.core.analytics.tracker.external.ExternalTrackerId
import compliance.evaluator.factory.EvaluatorFactory
import compliance.renderer.ComplianceRendererController
import compliance.renderer.ComplianceRendererListener
import f.e.b.b.k.b.d.keys.ComplianceEventKey
import f.e.b.b.k.b.d.keys.ComplianceStateKey
import f.e.b.b.k.b.d.keys.ComplianceStorage
import felis.provider.Logs
import org.slf4j.MarkerFactory

/**
 * This controller listens to the renderer, and each PreferenceCollectionTracker is also given this
 * instance.
 */
class PreferenceCollectionController(
    private val sharedPreferencesData: ComplianceStorage,
    private val analytics: Analytics,
    private val persistenceDataController: ComplianceDataController,
    private val listener: CollectionListener,
    private val preferenceSettingsListener: PreferenceCollectorListener,
    private val evaluatorFactory: EvaluatorFactory,
    private val jsonParser: JsonSerializer,
    private val environmentInfo: AppInfo
) : ComplianceRendererListener {

    /**
     * This is the work queue of the current run, consumed from index 0. Reading it before
     * collectPreferences throws UninitializedPropertyAccessException.
     */
    private lateinit var eligibleCollectors: MutableList<SubjectPreferenceCollector>
    private lateinit var rendererController: ComplianceRendererController
    /**
     * It stays -1 until a run with at least one collector starts. It then holds the next stored
     * sequence value, which every event of that run reuses.
     */
    private var collectionId: Long = -1
    /**
     * Durations in the completed and failed events are the current time minus this value.
     */
    private var startTime: Long = -1

    /**
     * With the default arguments only collectors with show=true count. The web bundle flag
     * defaults to true when it was never stored.
     */
    fun isReadyToCollect(): Boolean {
        val eligibleCollectors = getEligiblePreferenceCollectors()
        val areCollectorsEligible =
            eligibleCollectors.any { isCollectorEligible(it) }
        val isWebBundleReady =
            sharedPreferencesData.getBoolean(ComplianceStateKey.IS_WEB_BUNDLE_READY.key, true)

        Logs.getLogger()
        MarkerFactory.getMarker("Compliance")
        return areCollectorsEligible && isWebBundleReady
    }

    /**
     * preferenceCollectorId is either one collector id or "all". With nothing eligible, the run
     * ends at once: no collection id is taken and no started event is logged.
     */
    fun collectPreferences(
        rendererController: ComplianceRendererController,
        preferenceCollectorId: String,
        initiator: Initiator? = null,
        forceShow: Boolean = false
    ) {
        Logs.getLogger()
        MarkerFactory.getMarker("Compliance")
        this.rendererController = rendererController
        this.eligibleCollectors = getEligiblePreferenceCollectors(initiator, preferenceCollectorId)
        Logs.getLogger()
        MarkerFactory.getMarker("Compliance")
        eligibleCollectors.map { it.id }
        if (eligibleCollectors.isNotEmpty()) {
            // A sequence value is taken only when there is work, so empty runs do not use one up.
            collectionId = sharedPreferencesData.nextSequenceValue(ComplianceEventKey.COLLECTION_ID.key)
            startTime = System.currentTimeMillis()
            // A null initiator is logged as LEGISLATION, but the original null still drives the
            // branch below and collectNext.
            val collectionInitiator = initiator ?: Initiator.LEGISLATION
            Logs.getLogger()
            MarkerFactory.getMarker("Compliance")
            collectionInitiator.tag
            analytics.logEventIfActive(
                PrefCollectionStartedEvent(
                    sharedPreferencesData.getComplianceMode(),
                    collectionId,
                    collectionInitiator,
                    persistenceDataController.getModuleConfigJson()
                )
            )
            // Runs started from settings clear the stored initiator. Any other run stores
            // "INCOMPLETE_COLLECTION", which only the completion branch of collectNext clears, so
            // the marker remains if the run ends any other way.
            if (initiator == Initiator.PREFERENCE_SETTINGS) {
                sharedPreferencesData.clearPreferenceCollectionInitiator(null)
            } else {
                sharedPreferencesData.putValue(
                    ComplianceEventKey.PREFERENCE_COLLECTION_INITIATOR.key,
                    "INCOMPLETE_COLLECTION"
                )
            }
            collectNext(forceShow, initiator)
        } else {
            Logs.getLogger()
            MarkerFactory.getMarker("Compliance")
            sharedPreferencesData.clearPreferenceCollectionInitiator(null)
            listener.onAllCollectorsFinished()
        }
    }

    /**
     * For example, id "x" with collector x (show=false, editable=true) gives [x] for
     * PREFERENCE_SETTINGS and an empty list for any other initiator. An unknown id or a null
     * collector list gives an empty list.
     */
    internal fun getEligiblePreferenceCollectors(
        initiator: Initiator? = null,
        preferenceCollectorId: String = "all"
    ): MutableList<SubjectPreferenceCollector> {
        val moduleConfig = persistenceDataController.getModuleConfig()
        // A specific id keeps at most the first collector whose id matches.
        val allCollectors = if (preferenceCollectorId != "all") {
            listOfNotNull(moduleConfig.subjectPreferenceCollectors?.firstOrNull { it.id == preferenceCollectorId })
        } else {
            moduleConfig.subjectPreferenceCollectors ?: emptyList()
        }
        return allCollectors.filter {
            it.show || (initiator == Initiator.PREFERENCE_SETTINGS && it.editable)
        }.toMutableList()
    }

    private fun collectNext(forceShow: Boolean, initiator: Initiator?) {
        // Completion branch: it is reached after the last collector succeeds, or when every
        // remaining collector is skipped.
        if (eligibleCollectors.isEmpty()) {
            Logs.getLogger()
            MarkerFactory.getMarker("Compliance")
            rendererController.cleanUp()
            sharedPreferencesData.clearPreferenceCollectionInitiator(null)
            // The mode is set before the completed event reads it, so that event always reports
            // UNPROTECTED.
            sharedPreferencesData.setComplianceMode(ComplianceMode.UNPROTECTED)
            val client = analytics
            val firebaseName = client.getExternalTrackerName(ExternalTrackerId.Firebase)
            // The config is read again here, so the event data includes the show=false flags that
            // onSuccess wrote.
            val moduleConfig = persistenceDataController.getModuleConfig()
            val eventData =
                PreferenceCollectionCompletedEventData(
                    firebaseName,
                    moduleConfig.activeRegulation,
                    moduleConfig.complianceModuleVersion,
                    moduleConfig.subjectPreferenceCollectors,
                    moduleConfig.subjectPreferences,
                    moduleConfig.complianceChecks
                )
            analytics.logEventIfActive(
                PrefCollectionCompletedEvent(
                    System.currentTimeMillis() - startTime,
                    sharedPreferencesData.getComplianceMode(),
                    collectionId,
                    jsonParser.toJson(PreferenceCollectionCompletedEventData::class.java, eventData)
                )
            )
            listener.onAllCollectorsFinished()
            return
        }

        val preferenceCollector = eligibleCollectors[0]
        // Eligibility is checked here because getEligiblePreferenceCollectors filters only on show
        // and editable, not on evaluators.
        if (!isCollectorEligible(preferenceCollector)) {
            Logs.getLogger()
            MarkerFactory.getMarker("Compliance")
            eligibleCollectors.removeAt(0)
            // forceShow becomes false after a skip, so it applies only if the first queued
            // collector is shown.
            collectNext(false, initiator)
            return
        }

        val collectorTracker = PreferenceCollectionTracker(
            collectionId,
            analytics,
            sharedPreferencesData,
            persistenceDataController,
            preferenceCollector,
            this,
            rendererController,
            environmentInfo
        )

        // The renderer receives the collector id plus the current preference payload, serialized
        // as JSON.
        val json = collectorTracker.dataController.toJson(
            PreferenceCollectorData::class.java,
            collectorTracker.dataController.getPreferenceCollectorPayload().let {
                PreferenceCollectorData(
                    collectorTracker.subjectPreferenceCollector.id,
                    it
                )
            }
        )

        // The URL combines the collector's screen and query params with the initiator, which is
        // null for every collector after the first success.
        val collectorUrl = CompliancePageUrl(
            collectorTracker.subjectPreferenceCollector.screenId,
            collectorTracker.subjectPreferenceCollector.queryParams,
            initiator,
            collectorTracker.environmentInfo,
            collectorTracker.dataProvider
        ).url

        Logs.getLogger()
        MarkerFactory.getMarker("Compliance")
        Logs.getLogger()
        MarkerFactory.getMarker("Compliance")

        // This per-collector start time is separate from the run-level startTime.
        collectorTracker.startTime = System.currentTimeMillis()
        collectorTracker.analytics.logEventIfActive(
            PrefCollectorStartedEvent(
                collectorTracker.subjectPreferenceCollector.id,
                collectorTracker.dataProvider.getComplianceMode(),
                collectorTracker.sessionId
            )
        )

        // The run continues only when the renderer reports back through the tracker, which was
        // handed this controller.
        with(collectorTracker.rendererController) {
            evaluateIfAllowed(
                collectorUrl,
                json,
                collectorTracker,
                forceShow
            )
        }
    }

    internal fun isCollectorEligible(preferenceCollector: SubjectPreferenceCollector): Boolean {
        // A null list returns true. An empty list also gives true through all. Otherwise all
        // evaluators must pass, and checking stops at the first failure.
        return preferenceCollector.dependsOnEvaluators?.all {
            val evaluator =
                evaluatorFactory.provideEvaluator(it.evaluator, sharedPreferencesData)
            evaluator.evaluate(it)
        } ?: return true
    }

    override fun onSuccess(data: PreferenceCollectorData) {
        listener.onCollectorFinished()
        // persist subject preferences
        persistenceDataController.persistPreferences(checkNotNull(data.payload))
        // This assumes the head is the collector just shown. Removing it makes the next
        // collectNext show the following collector.
        val collectorId = eligibleCollectors.removeAt(0).id
        persistenceDataController.getModuleConfig().also { moduleConfig ->
            val collector = moduleConfig.subjectPreferenceCollectors?.firstOrNull {
                it.id == collectorId
            }
            // Persisting show=false keeps this collector out of later runs, unless a run is
            // started from settings and the collector is editable.
            collector?.show = false
            persistenceDataController.setModuleConfig(moduleConfig)
        }
        // forceShow and the initiator are not carried forward to the remaining collectors.
        collectNext(false, null)
    }

    /**
     * Notifies the listener only. The queue, the renderer, the stored initiator marker and the
     * analytics events are left as they are.
     */
    override fun onError(message: String) {
        Logs.getLogger()
        MarkerFactory.getMarker("Compliance")
        listener.onAllCollectorsFinished()
    }

    override fun onOpen(preferenceCollectorId: String) {
        Logs.getLogger()
        MarkerFactory.getMarker("Compliance")
    }

    /**
     * Here the collection listener is not told that all collectors finished. Instead the settings
     * listener gets a dismissal, and the failure event carries the reason
     * "renderer-closed-mid-collection".
     */
    override fun onClose() {
        Logs.getLogger()
        MarkerFactory.getMarker("Compliance")
        rendererController.cleanUp()
        preferenceSettingsListener.onCollectionDismissed()
        analytics.logEventIfActive(
            PrefCollectionFailedEvent(
                System.currentTimeMillis() - startTime,
                sharedPreferencesData.getComplianceMode(),
                collectionId,
                "renderer-closed-mid-collection"
            )
        )
    }
}
