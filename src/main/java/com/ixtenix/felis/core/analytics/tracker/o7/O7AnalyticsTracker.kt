package com.ixtenix.felis.core.analytics.tracker.o7

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import analytics.event.AnalyticsEvent
import analytics.store.AnalyticsStorage
import analytics.store.o7.AnalyticsMarkers
import analytics.store.o7.AnalyticsEventDao
import analytics.store.o7.AnalyticsEventSender
import analytics.store.o7.isGroupActive
import analytics.store.o7.loadConfig
import analytics.store.o7.O7AnalyticsRepositoryImpl
import analytics.store.o7.TrackerStateUpdater
import f.e.d.h.i.k.c.eventstore.LegacyEventMigrator
import analytics.tracker.wiring.AnalyticsComponent
import analytics.tracker.wiring.AnalyticsModuleKey
import analytics.tracker.wiring.DaoProvider
import analytics.tracker.wiring.FelisDatabaseFactory
import app.context.wiring.ActivityGate
import app.di.AppComponent
import app.di.CoreComponent
import app.di.core.DispatcherProviders
import com.ixtenix.felis.core.config.Config
import app.config.model.AnalyticsConfig
import app.device.info.AppInfo
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import app.errorreporting.BreadcrumbKind
import app.errorreporting.ErrorReporter
import felis.provider.Logs
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex

internal class O7AnalyticsTracker :
    AnalyticsStorage,
    DefaultLifecycleObserver,
    ConnectivityObserver.OnNetworkAvailableListener,
    Session.Listener {

    private val mutex = Mutex()
    var o7AnalyticsConfig: AnalyticsConfig? = null
    lateinit var repository: AnalyticsEventDao
    private lateinit var applicationState: ActivityGate
    lateinit var connectivityObserver: ConnectivityObserver
    lateinit var environmentInfo: AppInfo
    lateinit var config: Config
    lateinit var session: Session
    internal lateinit var o7AnalyticsConfigLiveData: LiveData<AnalyticsConfig?>
    internal lateinit var singleScope: CoroutineScope

    /**
     * Once the config is loaded the answer comes from its active groups; before that the calling
     * thread blocks in runBlocking.
     */
    private fun isGroupActiveBlocking(groupId: String): Boolean {
        o7AnalyticsConfig?.let {
            return isSent(groupId)
        }

        return runBlocking { isGroupActive(groupId) }
    }

    private suspend fun storeEvent(event: AnalyticsEvent) {

        // Only a warning: this path still stores the event, since logEvent() calls it without any
        // group check.
        if (!event.alwaysEnabled && !isSent(event.groupId)) {
            Logs.getLogger().warn(
                AnalyticsMarkers.analyticsMarker,
                "Logging disabled event: $event"
            )
        }

        val o7AnalyticsEvent = createO7Event(event)
        val eventDataLength = o7AnalyticsEvent.data?.length ?: 0

        // Oversized events are reported and dropped, never stored. The limit is 524288 characters
        // (512 * 1024).
        if (eventDataLength > MAX_O7_DATA_LENGTH) {
            val message = "Event data length exceeded limit"
            val dataSize = event.data?.length ?: -1
            val metaData = mapOf(
                "groupId" to o7AnalyticsEvent.groupId,
                "eventId" to o7AnalyticsEvent.eventId,
                "dataSize" to dataSize
            )
            ErrorReporter.notifyWithMetadata(message, metaData, BreadcrumbKind.Error)
            Logs.getLogger().warn(
                AnalyticsMarkers.analyticsMarker,
                "$message: ${o7AnalyticsEvent.groupId} ${o7AnalyticsEvent.eventId} ${event.data?.length}"
            )
            return
        }

        // An insert failure is swallowed; only a successful insert prompts a send attempt.
        runCatching { repository.insertEvent(o7AnalyticsEvent) }.onSuccess { send() }
    }

    private suspend fun createO7Event(event: AnalyticsEvent): O7AnalyticsEvent {
        val userId = config.getConsent()?.reportingId
        val deviceOs = environmentInfo.platformVersion
        val sessionElapsedTime = session.getSessionId()
        // Encoded as 0 = no connection, 1 = cellular, 2 = Wi-Fi.
        val deviceNetworkType = when (connectivityObserver.connectionType) {
            ConnectivityObserver.ConnectionType.Cellular -> NETWORK_CELLULAR
            ConnectivityObserver.ConnectionType.Wifi -> NETWORK_WIFI
            null -> NETWORK_NO_INTERNET
        }
        val batteryLevel = environmentInfo.deviceInfo.timeZoneOffset

        return O7AnalyticsEvent(
            groupId = event.groupId,
            eventId = event.eventId,
            timeStamp = event.timeStamp,
            param1 = event.param1,
            param2 = event.param2,
            param3 = event.param3,
            param4 = event.param4,
            param5 = event.param5,
            data = event.data,
            reportingId = userId,
            res = event.elapsedTime,
            appVersion = deviceOs,
            sessionId = sessionElapsedTime,
            userSessionId = event.extraTime,
            network = deviceNetworkType,
            timeZoneOffset = batteryLevel,
            isOnDemand = !event.alwaysEnabled,
            immediate = event.immediate,
        )
    }

    /**
     * Sends the stored events while connected and sends again after a successful batch.
     */
    internal suspend fun send() {
        var sendAgain = false
        try {
            // The mutex is not reentrant, so finally releases it before the recursive send() below
            // takes it again; calling send() while still holding it would suspend forever.
            mutex.lock()
            // Returning here still runs finally, so the lock is always released.
            if (!connectivityObserver.isConnected || environmentInfo.uid == null) {
                return
            }
            val consent = config.getConsent()
            // Consent with batching turned off sends from the first stored event; otherwise the
            // threshold is 10 events.
            val eventsUntilSending =
                if (consent != null && !consent.isEventsBatchingEnabled) EVENTS_BATCHING_MIN else EVENTS_BATCHING_MAX

            if (repository.countEvents() >= eventsUntilSending || repository.hasEvents()) {
                val result = runCatching { repository.deleteUpTo(500) }
                result.onFailure {
                    Logs.getLogger().warn(AnalyticsMarkers.analyticsMarker, "Failed to send events", it)
                }
                // Only a successful batch triggers another pass; a failed one stops the loop until
                // the next trigger (resume, network, new event).
                sendAgain = result.isSuccess
            }
        } catch (e: Exception) {
            // failures while sending are ignored
        } finally {
            mutex.unlock()
            if (sendAgain) {
                send()
            }
        }
    }

    override fun flush() {
        singleScope.launch { repository.flush() }
    }

    override fun sendImmediate() {
        singleScope.launch {
            // Stored events are sent only after the immediate events went out without an
            // exception.
            runCatching { repository.flush() }.onSuccess { send() }
        }
    }

    override fun logEventIfActive(event: AnalyticsEvent) {
        singleScope.launch {
            // Always-enabled events skip the group check and are stored even when no config has
            // arrived.
            if (event.alwaysEnabled || isGroupActiveBlocking(event.groupId)) {
                storeEvent(event)
            }
        }
    }

    /**
     * False while no config is loaded or its active groups are null.
     */
    override fun isSent(groupId: String): Boolean {
        return o7AnalyticsConfig?.activeGroups?.contains(groupId) == true
    }

    override fun logEvent(event: AnalyticsEvent) {
        singleScope.launch {
            storeEvent(event = event)
        }
    }

    override fun onNewSession() {
        singleScope.launch {
            send()
        }
    }

    override fun onNetworkAvailable() {
        singleScope.launch {
            send()
        }
    }

    override fun load(arg: Context) {
        val coreComponent = CoreComponent.instance
        val analyticsComponent = AnalyticsComponent(coreComponent, AnalyticsModuleKey())

        applicationState = Preconditions.checkNotNullFromComponent(analyticsComponent.component.applicationState)
        val context = Preconditions.checkNotNullFromComponent((analyticsComponent.component as AppComponent).context)
        val eventsDao = DaoProvider.provideEventsDao(
            FelisDatabaseFactory.createDatabase(
                context,
                LegacyEventMigrator(
                    analyticsComponent.getStore(),
                    DoubleCheck.lazy(analyticsComponent.repositoryProvider)
                ),
                Collections.emptySet()
            )
        )
        val eventSender = AnalyticsEventSender(
            DoubleCheck.lazy(analyticsComponent.analyticsApiProvider),
            DoubleCheck.lazy(analyticsComponent.configProvider),
            Preconditions.checkNotNullFromComponent(
                (analyticsComponent.component as AppComponent).commonQueryParamsProvider.get()
            ),
            DoubleCheck.lazy(analyticsComponent.handleProvider),
            Preconditions.checkNotNullFromComponent(analyticsComponent.component.connectivityObserver)
        )

        repository = O7AnalyticsRepositoryImpl(eventsDao, eventSender)
        config = Preconditions.checkNotNullFromComponent(analyticsComponent.component.config)
        environmentInfo = Preconditions.checkNotNullFromComponent(analyticsComponent.component.deviceInfo)
        connectivityObserver = Preconditions.checkNotNullFromComponent(analyticsComponent.component.connectivityObserver)
        session = Preconditions.checkNotNullFromComponent(analyticsComponent.component.session)
        singleScope = Preconditions.checkNotNullFromComponent(
            DispatcherProviders.createSingleScope(DispatcherProviders.createSingleDispatcher())
        )

        // Assigned after every dependency above, because the config observer and lifecycle
        // callbacks use them.
        o7AnalyticsConfigLiveData = config.asLiveData { loadConfig() }
        // Registered last so onResume never reaches an uninitialised lateinit field.
        applicationState.lifecycle.addObserver(this)
        // observeForever is never removed here, so the updater keeps this tracker referenced for
        // the process lifetime.
        o7AnalyticsConfigLiveData.observeForever(Observer(TrackerStateUpdater(this)))
    }

    /**
     * Session and network listeners are active only between resume and pause; resuming also tries
     * to send stored events.
     */
    override fun onResume(owner: LifecycleOwner) {
        session.addListener(this)
        connectivityObserver.addListener(this)

        singleScope.launch {
            send()
        }
    }

    /**
     * Removed in reverse order of onResume; network-available callbacks stop while paused.
     */
    override fun onPause(owner: LifecycleOwner) {
        connectivityObserver.removeListener(this)
        session.removeListener(this)
    }

    companion object {
        /**
         * Upper bound on the length of an event's data string, counted in characters.
         */
        private const val MAX_O7_DATA_LENGTH = 524288
        private const val EVENTS_BATCHING_MIN = 1
        private const val EVENTS_BATCHING_MAX = 10
        private const val NETWORK_NO_INTERNET = 0
        private const val NETWORK_CELLULAR = 1
        private const val NETWORK_WIFI = 2
    }
}
