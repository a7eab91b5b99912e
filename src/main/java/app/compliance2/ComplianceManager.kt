/*
 * Implements the Compliance entry point and the callback target for collection, readiness and
 * state updates. load builds every collaborator from the dependency component, runs a one-time
 * migration of stored preference data, and then completes a deferred that callers can await.
 * setConsentListener may launch a state update on the update controller; when none is launched, it
 * calls onUpdateFinished directly. collectPreferences and startCompliance each create a new
 * renderer and keep it in rendererController, so the next call can clean it up first. The flags
 * collectionInProgress and preferenceSettingsOpen stop collection and settings flows from
 * overlapping, and the callbacks reset them and fan events out to the registered listeners.
 */
package app.compliance2

import android.app.Activity
import android.content.Context
import android.view.View
import app.di.CoreComponent
import app.errorreporting.ErrorReporter
import app.util.ThreadUtil
import app.util.forEachSynchronized
import felis.provider.Logs.getLogger
import app.compliance.ComplianceListener
import app.compliance.ConsentCallback
import app.compliance.model.ComplianceDataSource
import app.compliance.model.ComplianceFlag
import app.compliance.model.SubjectContext
import app.compliance.event.StateUpdateStartedEvent
import compliance.checker2.ComplianceCheckerProvider
import app.compliance.preferences.AgeLimitChangeTracker
import app.compliance.preferences.CompliancePageUrl
import app.compliance.preferences.PreferenceCollectionController
import app.compliance.preferences.PreferenceCollectionManager
import app.compliance.preferences.PreferenceCollectorListener
import app.compliance.preferences.CollectionListener
import app.compliance.preferences.ReadyStateListener
import f.e.b.b.k.b.d.keys.ComplianceEventKey
import f.e.b.b.k.b.d.keys.ComplianceStateKey
import f.e.b.b.k.b.d.keys.ComplianceStorage
import app.sdk.compliance.core.di.ComplianceAppComponentImpl
import app.consent.di.ProviderHolder
import app.consent.manager.ConsentDataManager
import app.consent.transform.AgeInfoTransformer
import app.consent.transform.DataTransformer
import app.consent.transform.GenderDataTransformer
import app.consent.transform.LegacyUsPrivacyTransformer
import app.consent.transform.OptOutDataTransformer
import compliance.agegate.AgeGateConsentProvider
import compliance.agegate.AgeInfoTransformer as AgeGateDataTransformer
import compliance.agegate.AgeGateStorage
import compliance.renderer.ComplianceRenderer
import compliance.renderer.ComplianceRendererController
import compliance.core.state.IabDataVisibilityUpdater
import compliance.core.state.UpdateStateController
import compliance.core.state.UpdateStateListener
import app.compliance.state.updater.StateUpdater
import dagger.internal.Preconditions
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.compliance.core.analytics.ComplianceMode
import com.ixtenix.compliance.core.collector.Initiator
import com.ixtenix.compliance.core.data.internal.persistence.model.PreferenceCollectorData
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import dagger.internal.SetBuilder
import org.slf4j.MarkerFactory

/**
 * Implements Compliance together with four listener interfaces, so one object is both the public
 * API and the callback target; load passes this object four times into the component it creates.
 * Every lateinit field is assigned only in load, so any method that reads them needs load to have
 * run first.
 */
internal class ComplianceManager : Compliance,
    UpdateStateListener,
    PreferenceCollectorListener,
    CollectionListener,
    ReadyStateListener {

    //<editor-fold desc="Fields">

    private val listeners: MutableList<ComplianceListener> = mutableListOf()
    private var loadable: AtomicBoolean = AtomicBoolean(true)

    /**
     * Holds the renderer most recently created by collectPreferences or startCompliance, and stays
     * null before the first of them. Each of those methods calls cleanUp on the previous renderer
     * before replacing it, and setLoggingEnabled forwards to whatever renderer is held here.
     */
    private var rendererController: ComplianceRenderer? = null

    /**
     * Taken from ProviderHolder.overrideInstance in load. Later code casts it to
     * ComplianceAppComponentImpl, so any other implementation set there fails that cast.
     */
    internal lateinit var complianceAppComponent: ProviderHolder

    lateinit var sharedPreferenceDataProvider: ComplianceStorage
    private lateinit var checkerFactory: ComplianceCheckerProvider
    lateinit var preferenceCollectorController: PreferenceCollectionController
    lateinit var preferenceSettingsController: PreferenceCollectionManager
    private lateinit var stateUpdater: UpdateStateController
    override lateinit var preferenceStore: ComplianceDataSource
    /**
     * Used only by the data migration at the end of load.
     */
    private lateinit var obsoleteDataTransformer: ConsentDataManager
    lateinit var iabDataVisibilityUpdater: IabDataVisibilityUpdater
    /**
     * Its reportingEnabled is set to false at the start of collectPreferences and back to true in
     * onCollectorFinished. getAgeLimitChanges is read after updates and after collection.
     */
    internal lateinit var preferenceStateController: AgeLimitChangeTracker

    /**
     * Set to true by startCompliance and back to false by onAllCollectorsFinished and
     * onCollectionDismissed. While it is true, startCompliance refuses to open a second settings
     * screen and onUpdateFinished does not send onConsentRevoked.
     */
    private var preferenceSettingsOpen: Boolean = false
    /**
     * Completed once, at the very end of load. If load throws before that point, awaiting
     * getComplianceState never returns.
     */
    private val complianceState = CompletableDeferred<Unit>()
    /**
     * Set to true in collectPreferences and cleared only by onAllCollectorsFinished and clear().
     * While it is true, setConsentListener skips updating and further collectPreferences calls are
     * ignored.
     */
    private var collectionInProgress: Boolean = false

    /**
     * Generated on first use and then reused, so every renderer built by collectPreferences gets
     * the same view id.
     */
    private val viewId: Lazy<Int> = lazy {
        View.generateViewId()
    }


    //</editor-fold>

    override fun collectPreferences(activity: Activity, preferenceCollectorId: String) {
        // Passes no callback, so the new renderer keeps its default result listener.
        collectPreferences(activity, preferenceCollectorId, null)
    }

    override fun openPreferenceDialog(activity: Activity, listener: ConsentCallback) {
        // When consent has already passed, the callback fires synchronously and no collector is
        // shown; otherwise collection runs for the "all" collector id, with the callback attached
        // to the renderer.
        if (sharedPreferenceDataProvider.isPrivacyConsentPassed()) {
            listener.onAccept()
            return
        }
        collectPreferences(activity, "all", listener)
    }

    override fun addListener(listener: ComplianceListener) {
        ThreadUtil.checkMainThread()

        // A plain list, so a listener added twice is notified twice; removeListener's -= drops
        // only the first matching entry.
        listeners += listener
    }

    override fun removeListener(listener: ComplianceListener) {
        ThreadUtil.checkMainThread()
        listeners -= listener
    }

    override fun setCollectionStatus(status: Int) {
        sharedPreferenceDataProvider.setBirthYear(status)
    }

    /**
     * Either starts a state update, which finishes asynchronously, or reports the update as
     * finished right away.
     */
    override fun setConsentListener(subjectContext: SubjectContext) {
        getLogger()
        MarkerFactory.getMarker("Compliance")
        ThreadUtil.checkMainThread()

        // During collection no update is attempted; listeners still get the full onUpdateFinished
        // sequence.
        if (collectionInProgress) {
            getLogger()
            MarkerFactory.getMarker("Compliance")
            onUpdateFinished()
            return
        }

        val updateStateController = stateUpdater
        // stays true while a state update is running or has just been launched
        var updateStarted = true
        // getAndSet claims the updating flag atomically. If it was already set, another update is
        // running: updateStarted stays true, so this call neither launches anything nor calls
        // onUpdateFinished.
        if (updateStateController.updating.getAndSet(true)) {
            MarkerFactory.getMarker("Compliance")
        } else if (CoreComponent.instance.connectivityObserver.isConnected) {
            // One updater needing an update is enough to launch. For example, if only the second
            // of three updaters answers true, the update runs; if all three answer false, the flag
            // is released and onUpdateFinished runs.
            if (updateStateController.stateUpdaters.firstOrNull { it.needsUpdate(subjectContext) } != null) {
                MarkerFactory.getMarker("Compliance")

                // Takes the next sequence value from storage and stores it as lastUpdateTime, so
                // the started event and the update carry the same id.
                updateStateController.lastUpdateTime =
                    updateStateController.sharedPreferencesDataProvider.nextSequenceValue(ComplianceEventKey.UPDATE_STATE_ID.key)
                updateStateController.analytics.logEventIfActive(
                    StateUpdateStartedEvent(
                        updateStateController.sharedPreferencesDataProvider.getComplianceMode(),
                        updateStateController.lastUpdateTime,
                        updateStateController.persistenceDataController.getModuleConfigJson()
                    )
                )

                // Runs in a coroutine on the controller's scope, so this method returns before
                // updateState completes.
                updateStateController.launch {
                    updateStateController.updateState(subjectContext)
                }
            } else {
                MarkerFactory.getMarker("Compliance")
                updateStateController.updating.set(false)
                updateStarted = false
            }
        } else {
            MarkerFactory.getMarker("Compliance")
            updateStateController.updating.set(false)
            updateStarted = false
        }

        // Reached with updateStarted false only when this call released the flag itself, meaning
        // no update runs on its behalf.
        if (!updateStarted) {
            getLogger()
            MarkerFactory.getMarker("Compliance")
            onUpdateFinished()
        }
    }

    override fun load(arg: Context) {
        ErrorReporter.leaveBreadcrumb(MarkerFactory.getMarker("Compliance").name + " load start")

        val coreComponent = CoreComponent.instance
        // A preset override instance is reused as it is, and this object is not passed into it;
        // otherwise a new component is created with this object as all four listeners.
        if (ProviderHolder.overrideInstance == null) {
            ProviderHolder.overrideInstance = ComplianceAppComponentImpl(coreComponent, arg, this, this, this, this)
        }
        complianceAppComponent = ProviderHolder.overrideInstance!!
        val componentImpl = complianceAppComponent as ComplianceAppComponentImpl
        componentImpl.jsonSerializerProvider.get()

        sharedPreferenceDataProvider = componentImpl.complianceStorageProvider.get()
        checkerFactory = componentImpl.checkerFactoryProvider.get()

        preferenceCollectorController = componentImpl.preferenceCollectionController()

        preferenceSettingsController = PreferenceCollectionManager(
            componentImpl.complianceStorageProvider.get(),
            componentImpl.persistenceDataControllerProvider.get(),
            componentImpl.preferenceCollectionController(),
            componentImpl.checkerFactoryProvider.get(),
            componentImpl.preferenceSettingsListener,
            Preconditions.checkNotNullFromComponent(componentImpl.coreComponent.deviceInfo)
        )

        // Gathers six transformers that the migration below runs; each one is built from the same
        // storage provider.
        obsoleteDataTransformer = ConsentDataManager(
            componentImpl.persistenceDataControllerProvider.get(),
            componentImpl.complianceStorageProvider.get(),
            SetBuilder.newSetBuilder<DataTransformer>(7).apply {
                add(
                    AgeInfoTransformer(
                        componentImpl.complianceStorageProvider.get(),
                        Preconditions.checkNotNullFromComponent(componentImpl.context)
                    )
                )
                add(
                    OptOutDataTransformer(
                        componentImpl.complianceStorageProvider.get(),
                        Preconditions.checkNotNullFromComponent(componentImpl.context)
                    )
                )
                // This transformer and AgeGateConsentProvider each receive their own
                // AgeGateStorage around the same context.
                add(
                    AgeGateDataTransformer(
                        componentImpl.complianceStorageProvider.get(),
                        AgeGateStorage(
                            Preconditions.checkNotNullFromComponent(componentImpl.context)
                        )
                    )
                )
                add(
                    GenderDataTransformer(
                        componentImpl.complianceStorageProvider.get(),
                        Preconditions.checkNotNullFromComponent(componentImpl.context)
                    )
                )
                add(
                    AgeGateConsentProvider(
                        componentImpl.complianceStorageProvider.get(),
                        AgeGateStorage(
                            Preconditions.checkNotNullFromComponent(componentImpl.context)
                        ),
                        componentImpl.preferencesProvider.get()
                    )
                )
                add(
                    LegacyUsPrivacyTransformer(
                        componentImpl.complianceStorageProvider.get()
                    )
                )
            }.build()
        )

        iabDataVisibilityUpdater = IabDataVisibilityUpdater(
            componentImpl.iabDataStorageProvider.get(),
            componentImpl.checkerFactoryProvider.get(),
            componentImpl.complianceStorageProvider.get()
        )

        val updateStateListener = componentImpl.updateStateListener
        val stateStorage = componentImpl.complianceStorageProvider.get()
        val statePersistenceDataController = componentImpl.persistenceDataControllerProvider.get()
        val analytics = Preconditions.checkNotNullFromComponent(componentImpl.coreComponent.analytics)
        // Each of the three providers must return non-null, otherwise load throws before the
        // deferred is completed. The list is then copied into a HashSet, so equal updaters
        // collapse into one entry.
        val stateUpdaterList = ArrayList<StateUpdater>(3)
        stateUpdaterList.add(
            componentImpl.firstStateUpdaterProvider.get()
                ?: throw NullPointerException("Set contributions cannot be null")
        )
        stateUpdaterList.add(
            componentImpl.secondStateUpdaterProvider.get()
                ?: throw NullPointerException("Set contributions cannot be null")
        )
        stateUpdaterList.add(
            componentImpl.thirdStateUpdaterProvider.get()
                ?: throw NullPointerException("Set contributions cannot be null")
        )
        val stateUpdaters: Set<StateUpdater> = when {
            stateUpdaterList.isEmpty() -> Collections.emptySet()
            stateUpdaterList.size == 1 -> Collections.singleton(stateUpdaterList[0])
            else -> Collections.unmodifiableSet(HashSet(stateUpdaterList))
        }
        stateUpdater = UpdateStateController(
            updateStateListener,
            stateStorage,
            statePersistenceDataController,
            analytics,
            stateUpdaters
        )

        preferenceStore = componentImpl.preferencesProvider.get()

        // Runs while the FRESH_INSTALL flag reads false: it sets the flag, PROTECTED mode and the
        // "INSTALL" initiator, so on later loads this block is skipped.
        if (!sharedPreferenceDataProvider.getBoolean(ComplianceEventKey.FRESH_INSTALL.key)) {
            sharedPreferenceDataProvider.putValue(ComplianceEventKey.FRESH_INSTALL.key, true)
            sharedPreferenceDataProvider.setComplianceMode(ComplianceMode.PROTECTED)
            sharedPreferenceDataProvider.putValue(
                ComplianceEventKey.PREFERENCE_COLLECTION_INITIATOR.key,
                "INSTALL"
            )
        }

        // Migrate data stored by older versions
        getLogger()
        MarkerFactory.getMarker("Compliance")
        ErrorReporter.leaveBreadcrumb("[ObsoleteDataTransformerController] transformData")
        // Migration runs only if at least one transformer reports itself as enabled.
        if (obsoleteDataTransformer.dataTransformerSet.firstOrNull { it.isEnabled() } == null) {
            MarkerFactory.getMarker("Compliance")
        } else {
            // Enabled transformers edit this copy of subjectPreferences, or a new empty map when
            // there is none, and the vendor list in place.
            val subjectPreferences =
                obsoleteDataTransformer.persistenceController.getModuleConfig().subjectPreferences?.toMutableMap()
                    ?: LinkedHashMap()
            val nonIabVendors = obsoleteDataTransformer.persistenceController.getNonIabVendors()
            ErrorReporter.leaveBreadcrumb("[ObsoleteDataTransformerController] transformingData")
            for (dataTransformer in obsoleteDataTransformer.dataTransformerSet.filter { it.isEnabled() }) {
                getLogger()
                MarkerFactory.getMarker("Compliance")
                dataTransformer.transform(subjectPreferences, nonIabVendors)
            }
            ErrorReporter.leaveBreadcrumb("[ObsoleteDataTransformerController] data transformed")
            // Written back only when non-empty. If the transformers empty the map, the stored
            // config keeps its previous preferences; the config is re-read before the assignment.
            if (subjectPreferences.isNotEmpty()) {
                val config = obsoleteDataTransformer.persistenceController.getModuleConfig()
                config.subjectPreferences = subjectPreferences
                obsoleteDataTransformer.persistenceController.setModuleConfig(config)
            }
            if (nonIabVendors.isNotEmpty()) {
                obsoleteDataTransformer.persistenceController.setNonIabVendors(nonIabVendors)
            }
            // These flags are set whenever any transformer was enabled, whatever the transformers
            // changed.
            obsoleteDataTransformer.sharedPreferencesDataProvider.putValue(
                ComplianceStateKey.IS_OBSOLETE_DATA_TRANSFORMED.key,
                true
            )
            obsoleteDataTransformer.sharedPreferencesDataProvider.putValue(
                ComplianceStateKey.IS_AGE_LIMIT_PASSED_DATA_TRANSFORMED.key,
                true
            )
            obsoleteDataTransformer.sharedPreferencesDataProvider.putValue(
                ComplianceStateKey.IS_OLD_US_PRIVACY_STRING_TRANSFORMED.key,
                true
            )
            // On a fresh install with an enabled transformer, this replaces the "INSTALL"
            // initiator written above, so collectPreferences later sees PREFERENCES_MIGRATION.
            obsoleteDataTransformer.sharedPreferencesDataProvider.putValue(
                ComplianceEventKey.PREFERENCE_COLLECTION_INITIATOR.key,
                "PREFERENCES_MIGRATION"
            )
            ErrorReporter.leaveBreadcrumb("[ObsoleteDataTransformerController] data transform exit")
            getLogger()
            MarkerFactory.getMarker("Compliance")
        }

        // Needs preferenceStore and checkerFactory, which are both assigned above.
        preferenceStateController = AgeLimitChangeTracker(preferenceStore, checkerFactory)

        ErrorReporter.leaveBreadcrumb(MarkerFactory.getMarker("Compliance").name + " load end")
        // A second load call reassigns every field, but complete returns false there because the
        // deferred is already completed.
        complianceState.complete(Unit)
    }

    override fun isConsentGiven(): Boolean {
        getLogger()
        MarkerFactory.getMarker("Compliance")
        // Gives the same value as canShowPreferencesSettings.
        return preferenceSettingsController.isCollectionAvailable()
    }

    override fun clear() {
        // Resets only the collection flag; preferenceSettingsOpen and the held renderer are left
        // unchanged.
        collectionInProgress = false
    }

    /**
     * Each call asks the factory for a checker.
     */
    override fun getComplianceChecker(): ComplianceChecker = checkerFactory.createChecker()

    override fun getComplianceState(): Deferred<Unit> = complianceState

    override val canShowPreferencesSettings: Boolean
        get() = preferenceSettingsController.isCollectionAvailable()

    override fun showDialog(activity: Activity) {
        getLogger()
        MarkerFactory.getMarker("Compliance")
        ThreadUtil.checkMainThread()

        // Refreshes IAB data visibility and opens no renderer.
        iabDataVisibilityUpdater.update()
        // onConsentRevoked is sent only when collection is ready and an earlier onUpdateFinished
        // has stored HAS_STATE_BEEN_COLLECTED; a missing key counts as false.
        if (preferenceCollectorController.isReadyToCollect()
            && sharedPreferenceDataProvider.getBoolean(ComplianceStateKey.HAS_STATE_BEEN_COLLECTED.key, false)
        ) {
            getLogger()
            MarkerFactory.getMarker("Compliance")
            listeners.forEachSynchronized { it.onConsentRevoked() }
        }
    }

    override fun onUpdateFinished() {
        getLogger()
        MarkerFactory.getMarker("Compliance")
        ThreadUtil.checkMainThread()

        iabDataVisibilityUpdater.update()
        // Stores the flag that showDialog requires before it will notify.
        sharedPreferenceDataProvider.putValue(ComplianceStateKey.HAS_STATE_BEEN_COLLECTED.key, true)

        // Listeners first get onComplianceUpdated, then any age-limit changes, and
        // onConsentRevoked last.
        listeners.forEachSynchronized { it.onComplianceUpdated() }

        val ageLimitChanges = preferenceStateController.getAgeLimitChanges()

        // A null result means no change to report; any non-null list, even an empty one, is
        // forwarded.
        if (ageLimitChanges != null) {
            notifyListeners(listeners, ageLimitChanges)
        }

        // Sent only when neither a collection nor the settings screen is active and a collector is
        // ready.
        if (!collectionInProgress && !preferenceSettingsOpen && preferenceCollectorController.isReadyToCollect()) {
            getLogger()
            MarkerFactory.getMarker("Compliance")
            listeners.forEachSynchronized { it.onConsentRevoked() }
        }
    }

    /**
     * Also called directly by collectPreferences when nothing is ready, so listeners get
     * onConsentGranted even though no collector was shown.
     */
    override fun onAllCollectorsFinished() {
        getLogger()
        MarkerFactory.getMarker("Compliance")
        ThreadUtil.checkMainThread()

        // Both flags are cleared before listeners are notified, so a listener that starts a new
        // collection is not blocked.
        collectionInProgress = false
        preferenceSettingsOpen = false

        iabDataVisibilityUpdater.update()

        val ageLimitChanges = preferenceStateController.getAgeLimitChanges()

        if (ageLimitChanges != null) {
            notifyListeners(listeners, ageLimitChanges)
        }

        listeners.forEachSynchronized { it.onConsentGranted() }
    }

    override fun setLoggingEnabled(loggingEnabled: Boolean) {
        getLogger()
        MarkerFactory.getMarker("Compliance")
        sharedPreferenceDataProvider.putValue(
            ComplianceStateKey.LAST_KNOWN_NETWORK_STATE.key,
            loggingEnabled
        )
        (rendererController as ComplianceRendererController?)?.reportNetworkState(loggingEnabled)
    }

    override fun onReadyChanged(limitAdTrackingEnabled: Boolean) {
        val cachedLimitAdTrackingKey = ComplianceStateKey.CACHED_LIMIT_AD_TRACKING_ENABLED
        // Compared with the cached value, which defaults to true. A first call with false stores
        // false and notifies SYSTEM_CONSENT_ENABLED_VALUE; a first call with true stores nothing
        // and notifies no one.
        if (limitAdTrackingEnabled != sharedPreferenceDataProvider.getBoolean(cachedLimitAdTrackingKey.key, true)) {
            sharedPreferenceDataProvider.putValue(cachedLimitAdTrackingKey.key, limitAdTrackingEnabled)
            notifyListeners(listeners, listOf(ComplianceFlag.SYSTEM_CONSENT_ENABLED_VALUE))
        }
    }

    override fun onCollectionDismissed() {
        getLogger()
        MarkerFactory.getMarker("Compliance")
        // Clears only the settings flag; collectionInProgress is left as it was.
        preferenceSettingsOpen = false
        listeners.forEachSynchronized { it.onConsentGranted() }
    }

    override fun onCollectorFinished() {
        // Turns age-limit reporting back on after collectPreferences turned it off.
        preferenceStateController.reportingEnabled = true
    }

    override fun startCompliance(activity: Activity) {
        getLogger()
        MarkerFactory.getMarker("Compliance")
        ThreadUtil.checkMainThread()

        getLogger()
        MarkerFactory.getMarker("Compliance")
        // Both guards return without calling any listener.
        if (!preferenceSettingsController.isCollectionAvailable()) {
            MarkerFactory.getMarker("Compliance")
            return
        }
        if (preferenceSettingsOpen) {
            MarkerFactory.getMarker("Compliance")
            return
        }
        // Set before the renderer is built, so a second call arriving during setup is rejected.
        preferenceSettingsOpen = true

        // Clean up existing renderer
        (rendererController as ComplianceRendererController?)?.cleanUp()

        // Create the new renderer and start collection
        val rendererController = (complianceAppComponent as ComplianceAppComponentImpl).rendererController()
        (rendererController as ComplianceRendererController).activity = WeakReference(activity)
        val settingsController = preferenceSettingsController
        settingsController.rendererController = rendererController
        val preferenceCollectors = settingsController.getEligibleCollectors()
        // Exactly one eligible collector is opened directly. Zero or several go to the settings
        // page; zero, for example, passes an empty collector list.
        if (preferenceCollectors.size == 1) {
            // A single collector is opened directly
            val preferenceCollectorId = preferenceCollectors.first().id
            MarkerFactory.getMarker("Compliance")
            // collectPreferences reads this stored initiator later, clears it through
            // clearPreferenceCollectionInitiator and passes a null initiator instead.
            settingsController.dataProvider.putValue(
                ComplianceEventKey.PREFERENCE_COLLECTION_INITIATOR.key,
                "PREFERENCE_SETTINGS"
            )
            settingsController.collectorController.collectPreferences(
                rendererController,
                preferenceCollectorId,
                Initiator.PREFERENCE_SETTINGS,
                true
            )
        } else {
            // Copies the stored payload, replacing its collectors with only the eligible ones, and
            // serialises the result for the page.
            val payload = settingsController.persistenceController.getPreferenceCollectorPayload()
            val collectorData = PreferenceCollectorData(
                "preference-settings",
                payload.copy(subjectPreferenceCollectors = preferenceCollectors)
            )
            val collectorDataJson = settingsController.persistenceController.toJson(
                PreferenceCollectorData::class.java,
                collectorData
            )
            val url = CompliancePageUrl(
                "preference-settings",
                initiator = Initiator.PREFERENCE_SETTINGS,
                environmentInfo = settingsController.environmentInfo,
                dataProvider = settingsController.dataProvider
            ).url
            getLogger()
            MarkerFactory.getMarker("Compliance")
            getLogger()
            MarkerFactory.getMarker("Compliance")
            // Loads the settings page URL with the JSON, and settingsController is passed along
            // with it.
            rendererController.evaluateIfAllowed(url, collectorDataJson, settingsController, true)
        }
        // Stored so that the next startCompliance or collectPreferences can call cleanUp on it.
        this.rendererController = rendererController
    }

    /**
     * Uses the list it is given rather than the field; every caller shown passes the field.
     */
    fun notifyListeners(
        listeners: List<ComplianceListener>,
        resultsFound: List<ComplianceFlag>
    ) {
        listeners.forEachSynchronized { it.onResultsUpdated(resultsFound) }
    }

    fun collectPreferences(
        context: Activity,
        preferenceCollectorId: String,
        listener: ConsentCallback?
    ) {
        MarkerFactory.getMarker("Compliance")
        ThreadUtil.checkMainThread()
        ThreadUtil.checkMainThread()

        // Reporting stays off until onCollectorFinished turns it back on.
        preferenceStateController.reportingEnabled = false

        // This readiness check comes before the in-progress check, so a call while not ready
        // always reaches onAllCollectorsFinished and clears both flags.
        if (!preferenceCollectorController.isReadyToCollect()) {
            getLogger()
            MarkerFactory.getMarker("Compliance")
            onAllCollectorsFinished()
            return
        }
        // A repeated call during collection is ignored: its callback is neither attached nor
        // invoked.
        if (collectionInProgress) {
            MarkerFactory.getMarker("Compliance")
            return
        }
        collectionInProgress = true
        val initiatorString: String? =
            sharedPreferenceDataProvider.getString(ComplianceEventKey.PREFERENCE_COLLECTION_INITIATOR.key)
        var initiator: Initiator? = null
        if (initiatorString != null) {
            // Initiator.valueOf throws IllegalArgumentException for a name outside the enum, so
            // stored strings such as "INSTALL" and "PREFERENCES_MIGRATION" must match enum
            // constant names exactly.
            initiator = Initiator.valueOf(initiatorString)
            if (initiator == Initiator.PREFERENCE_SETTINGS) {
                sharedPreferenceDataProvider.clearPreferenceCollectionInitiator(null)
                initiator = null
            }
        }

        // Clean up existing renderer
        (rendererController as ComplianceRendererController?)?.cleanUp()

        // Create the new renderer and start collection
        val rendererController = (complianceAppComponent as ComplianceAppComponentImpl).rendererController()
        (rendererController as ComplianceRendererController).activity =
            WeakReference(context)

        // Every renderer gets the same generated view id from the lazy field.
        rendererController.webViewManager.setViewId(viewId.value)

        // A null callback leaves the new renderer's resultListener as it was created.
        if (listener != null) {
            rendererController.resultListener = listener
        }

        preferenceCollectorController.collectPreferences(
            rendererController,
            preferenceCollectorId,
            initiator
        )
        // Kept so that the next collection or settings call can clean this renderer up.
        this.rendererController = rendererController
    }

    override val complianceConfigVersion: String
        get() = "2.6.1"
}
