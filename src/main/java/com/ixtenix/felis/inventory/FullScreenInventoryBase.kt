package com.ixtenix.felis.inventory

import android.app.Activity
import android.content.Context

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import com.ixtenix.inventory.api.core.AdUnits

import ad.core.AdEventListener
import ad.core.AdMediationAdapter
import ad.core.AdRequestListener

import app.errorreporting.BreadcrumbKind
import app.errorreporting.ErrorReporter

import f.e.d.m.inventory.CooldownTimer
import f.e.d.m.inventory.InventoryEvent
import f.e.d.m.inventory.InventoryListener

import app.di.providers.BaseInventory

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.Job

abstract class FullScreenInventoryBase : InventoryListener, DefaultLifecycleObserver, Session.Listener,
    ConnectivityObserver.OnNetworkAvailableListener {

    /**
     * Only the latest pair is kept; a newer requestLoad replaces it, so earlier callers get no
     * result.
     */
    data class LoadCallback(val onLoad: () -> Unit, val onFail: () -> Unit)
    data class ShowCallback(
        val onShow: (adUnitId: String) -> Unit,
        val onClose: (adUnitId: String, isAvailable: Boolean) -> Unit,
        val onFail: (adUnitId: String) -> Unit
    )

    /**
     * All lateinit fields are set in setUp; lifecycle and listener callbacks before that would
     * throw.
     */
    lateinit var activity: Activity
    lateinit var config: Config
    lateinit var defaultScope: CoroutineScope
    lateinit var mainScope: CoroutineScope
    lateinit var mainDispatcher: CoroutineDispatcher
    lateinit var lifecycle: Lifecycle
    lateinit var session: Session
    lateinit var connectivityObserver: ConnectivityObserver
    @JvmField
    var loadedAd: AdMediationAdapter? = null

    abstract val isActive: Boolean

    private lateinit var adsConfigLiveData: LiveData<Ads?>
    protected var currentAds: Ads? = null

    abstract val showCooldown: Long

    protected val loading: AtomicBoolean = AtomicBoolean()
    protected var pendingNetworkLoad = false
    protected val sessionTimers: CooldownTimer = CooldownTimer()
    private val loadCallback: AtomicReference<LoadCallback?> = AtomicReference(null)
    private val showCallback: AtomicReference<ShowCallback?> = AtomicReference(null)

    private var loadJob: Job? = null

    private val defaultLoadEvents: Set<InventoryEvent> = setOf(
        InventoryEvent.OnLoadStart,
        InventoryEvent.OnNetworkAvailable,
        InventoryEvent.OnConfigurationAvailable
    )

    /**
     * Events outside defaultLoadEvents start a load only if a subclass lists them here.
     */
    open val autoLoadEventSet: Set<InventoryEvent> = setOf()

    abstract fun Session.onAdShown()

    /**
     * Called when a full screen ad is dismissed.
     * timestamp: time at which the dismissal was recorded.
     */
    open fun onAdDismissed(timestamp: Long) {
        // No-op by default.
    }

    /**
     * Registered only between onResume and onPause, so a retry pending while paused waits for the
     * next connectivity callback.
     */
    override fun onNetworkAvailable() {
        if (pendingNetworkLoad) {
            pendingNetworkLoad = false
            startLoading(InventoryEvent.OnNetworkAvailable)
        }
    }

    /**
     * Cancels any scheduled load and zeroes pausedTimestamp too, so the next onResume does not
     * shift timers.
     */
    override fun onNewSession() {
        loadJob?.cancel()
        sessionTimers.loadedTimestamp = 0
        sessionTimers.dismissedTimestamp = 0
        sessionTimers.loadFailedTimestamp = 0
        sessionTimers.pausedTimestamp = 0
        if (isActive) {
            startLoading(InventoryEvent.OnNewSession)
        }
    }

    override fun onInventoryCreated(component: BaseInventory) {
        val inventory = component
        activity = inventory.activity
        config = inventory.parent.config
        inventory.parent.environmentInfo
        defaultScope = inventory.parent.appScope
        mainScope = inventory.parent.mainScope
        mainDispatcher = inventory.parent.mainDispatcher
        lifecycle = inventory.lifecycle
        session = inventory.parent.session
        connectivityObserver = inventory.parent.connectivityObserver
        loadedAd = inventory.eventBus.get()
        lifecycle.addObserver(this)

        adsConfigLiveData = config.asLiveData { getAds() }
        // observeForever is not tied to the lifecycle, so every config emission, including the
        // first, tries to start a load.
        adsConfigLiveData.observeForever(Observer {
            currentAds = it
            startLoading(InventoryEvent.OnConfigurationAvailable)
        })

        sessionTimers.loadedTimestamp = 0
        sessionTimers.dismissedTimestamp = 0
        sessionTimers.loadFailedTimestamp = 0
        sessionTimers.pausedTimestamp = 0
    }

    override fun onStart(owner: LifecycleOwner) {
        session.addListener(this)
    }

    abstract suspend fun getLoadDelay(): Long

    override fun load(onLoad: () -> Unit, onFail: () -> Unit) {
        if (loadedAd == null) {
            return
        }
        // A load marked in flight is cancelled and its flag cleared, so the new request can
        // schedule a fresh job.
        if (loading.getAndSet(false)) {
            loadJob?.cancel()
        }
        loadCallback.set(LoadCallback(onLoad, onFail))
        // When offline, startLoading returns early; onNetworkAvailable retries once a connection
        // is back.
        pendingNetworkLoad = !connectivityObserver.isConnected
        startLoading()
    }

    /**
     * Wall-clock time; it can move if the device clock is changed.
     */
    fun currentTimeMillis(): Long = Calendar.getInstance().timeInMillis

    internal fun startLoading(event: InventoryEvent = InventoryEvent.OnLoadStart) {
        // Nothing loads until a caller has asked, the ads config has arrived and an adapter
        // exists.
        if (loadCallback.get() == null || currentAds == null || loadedAd == null) {
            return
        }
        if (!connectivityObserver.isConnected) {
            return
        }
        if ((event in defaultLoadEvents || event in autoLoadEventSet) && !loading.get()) {
            // The check and launch happen under one lock, so concurrent triggers start at most one
            // load job.
            synchronized(this) {
                if (loadJob == null || loadJob!!.isCompleted) {
                    loadJob = defaultScope.launch {
                        // The delay runs off the main thread; loadAd itself is posted to the main
                        // dispatcher.
                        delay(getLoadDelay())
                        mainScope.launch(mainDispatcher) {
                            loadedAd?.let {
                                it.loadAd(activity, AdLoadListener(this@FullScreenInventoryBase))
                            }
                            // Set after loadAd returns; adLoaded or adLoadFailed clears it.
                            loading.set(true)
                        }
                    }
                }
            }
        }

    }

    internal fun adLoaded() {
        loading.set(false)
        sessionTimers.loadedTimestamp = currentTimeMillis()
        loadCallback.get()?.onLoad?.invoke()
    }

    internal fun adLoadFailed() {
        loading.set(false)
        sessionTimers.loadFailedTimestamp = currentTimeMillis()
        loadCallback.get()?.onFail?.invoke()
        // Retries only if a subclass lists OnLoadFailed in autoLoadEventSet.
        startLoading(InventoryEvent.OnLoadFailed)
    }

    internal fun adShown(adUnits: AdUnits?, adProviderId: String, params: Map<String, String>) {
        // A copy, so the caller's params map is left unchanged.
        val data = params.toMutableMap()
        data["adProviderId"] = adProviderId
        ErrorReporter.notifyWithMetadata("${adUnits?.type?.id ?: "full-screen"} ad shown", data, BreadcrumbKind.Manual)
        session.onAdShown()
        showCallback.get()?.onShow?.invoke(adProviderId)
    }

    internal fun adShowFailed(adProviderId: String) {
        showCallback.get()?.onFail?.invoke(adProviderId)
        startLoading(InventoryEvent.OnShowFinish)
    }

    internal fun adDismissed(adProviderId: String, isAvailable: Boolean) {
        // Stored first, so the subclass receives the same value held in the timer.
        sessionTimers.dismissedTimestamp = currentTimeMillis()
        onAdDismissed(sessionTimers.dismissedTimestamp)
        showCallback.get()?.onClose?.invoke(adProviderId, isAvailable)
        if (isActive) {
            startLoading(InventoryEvent.OnShowFinish)
        }
    }

    // Part of delayDuration still left after lastImpressed, clamped to 0..delayDuration.
    fun Long.computeRemainingDelay(delayDuration: Long, now: Long): Long {
        // Example: lastImpressed 1000, delayDuration 500, now 1200 gives 300; now 2000 gives 0;
        // now 800 gives 700, clamped to 500.
        val remainingDelay = this - now + delayDuration
        return min(max(remainingDelay, 0L), delayDuration)
    }

    override fun isAvailable(): Boolean = loadedAd != null

    override fun load(arg: Context) {
    }

    override fun onResume(owner: LifecycleOwner) {
        val now = currentTimeMillis()
        // Timers are shifted only after a pause has been recorded; zero means none since setUp or
        // the last new session.
        if (sessionTimers.pausedTimestamp > 0) {
            sessionTimers.loadedTimestamp += sessionTimers.computeDelay(
                sessionTimers.loadedTimestamp,
                now
            )
            sessionTimers.dismissedTimestamp += sessionTimers.computeDelay(
                sessionTimers.dismissedTimestamp,
                now
            )
            sessionTimers.loadFailedTimestamp += sessionTimers.computeDelay(
                sessionTimers.loadFailedTimestamp,
                now
            )
        }
        if (isActive) {
            startLoading(InventoryEvent.OnResume)
        }
        connectivityObserver.addListener(this)
    }

    override fun show(
        onShow: (adUnitId: String) -> Unit,
        onClose: (adUnitId: String, isAvailable: Boolean) -> Unit,
        onFail: (adUnitId: String) -> Unit
    ): Boolean {
        // True means showAd was scheduled on the main dispatcher, not that the ad was shown.
        if (loadedAd == null || showCooldown > 0) {
            return false
        }
        showCallback.set(ShowCallback(onShow, onClose, onFail))
        mainScope.launch(mainDispatcher) {
            loadedAd?.let {
                it.showAd(
                    activity,
                    AdShowListener(this@FullScreenInventoryBase)
                )
            }
        }
        return true
    }

    abstract fun AdMediationAdapter.loadAd(
        activity: Activity?,
        listener: AdEventListener
    ): Unit?

    abstract fun AdMediationAdapter.showAd(
        activity: Activity?,
        listener: AdRequestListener
    ): Unit?

    override fun onStop(owner: LifecycleOwner) {
        session.removeListener(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        // Same lock as startLoading, so a job launched concurrently is still cancelled.
        synchronized(this) {
            sessionTimers.pausedTimestamp = currentTimeMillis()
            loadJob?.cancel()
            connectivityObserver.removeListener(this)
        }
    }
}
