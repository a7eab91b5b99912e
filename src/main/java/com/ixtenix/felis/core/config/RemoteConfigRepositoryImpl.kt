/*
 * Loads the remote configuration, turns its JSON into a ConfigRoot domain model, and reloads it
 * when the app starts or the network comes back. fetch() starts a coroutine that parses the cached
 * JSON into config and rawData. getState() and getString() suspend in waitInitCache() until that
 * job ends, so readers never see a half-loaded cache. fetch() also registers the lifecycle
 * observer; from then on, onStart and onNetworkAvailable call refresh(). refresh() runs on
 * mainDispatcher and uses the refreshInProgress flag so only one loadConfig runs at a time.
 * parseResponse() maps each part of RemoteConfigData through the private top-level helpers below,
 * filling in defaults for absent fields.
 */
package com.ixtenix.felis.core.config

import android.graphics.Rect
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.engine.sdk.base.common.time.util.atTimeOfDay
import app.engine.sdk.base.common.time.util.parseTimeOfDay
import felis.provider.Logs
import analytics.core.Analytics
import app.context.wiring.ActivityGate
import app.config.model.AppEvent
import app.remoteconfig.checkPendingRefresh
import app.remoteconfig.loadConfig
import app.remoteconfig.saveRefreshReason
import app.remoteconfig.RemoteConfigCache
import app.remoteconfig.RemoteConfigMetadata
import app.remoteconfig.RemoteConfigNetwork
import remoteconfig.event.RequestParseErrorDetailsEvent
import remoteconfig.event.RequestParseErrorEvent
import app.di.misc.MarkerType
import app.di.misc.mapProvidersRefreshInterval
import app.config.model.AnalyticsConfig
import app.config.model.AnrAction
import app.config.model.AnrWatchDogConfig
import app.config.model.ZenvaRioUser
import app.config.model.AppUpdateBanner
import app.config.model.ConfigRoot
import app.config.model.ConnectivityTest
import app.config.model.DebugInfo
import app.config.model.DeviceInfo
import app.config.model.DisplayObstructionArea
import app.config.model.DisplayObstructions
import app.config.model.ExternalApp
import app.config.model.General
import app.config.model.NativeAppConfig
import app.config.model.NotificationScope
import app.config.model.Orientation
import app.config.model.PrivacyPolicyBanner
import app.config.model.RemoteConfigFetchResult
import app.config.model.ServiceUrls
import app.config.model.User
import app.config.model.UserSupport
import app.config.model.VideoGallery
import app.device.info.AppInfo
import app.storage.core.UidRetriever
import app.cache.prefs.ServiceDiscovery
import app.cache.log.JsonParser
import app.util.MainThreadLiveData
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.config.domain.AgeGroupType
import com.ixtenix.felis.core.config.domain.ZenvaRio
import com.ixtenix.felis.core.config.domain.ZenvaRioMode
import com.ixtenix.felis.core.config.domain.GameTimeRule
import com.ixtenix.felis.core.config.domain.Interstitial
import com.ixtenix.felis.core.config.domain.PlayInterval
import com.ixtenix.felis.core.config.domain.Rewarded
import com.ixtenix.felis.core.config.domain.Splash
import com.ixtenix.felis.core.config.domain.Transition
import com.ixtenix.felis.core.config.dto.DeviceInfoData
import com.ixtenix.felis.core.config.dto.PopupSettings
import com.ixtenix.felis.core.config.dto.RemoteConfigData
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import dagger.Lazy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.slf4j.Logger
import org.slf4j.MarkerFactory

/**
 * Acts as the repository, the lifecycle observer of applicationState and a network-availability
 * listener. Callers must call fetch() for the lifecycle callbacks, and with them the automatic
 * refreshes, to start.
 */
class RemoteConfigRepositoryImpl(
    private val applicationState: ActivityGate,
    internal val network: RemoteConfigNetwork,
    internal val metadata: RemoteConfigMetadata,
    private val mapper: MarkerType,
    private val jsonParser: JsonParser,
    private val connectivityObserver: ConnectivityObserver,
    internal val cache: RemoteConfigCache,
    private val uidRetriever: Lazy<UidRetriever>,
    internal val environmentInfo: AppInfo,
    private val serviceDiscovery: Lazy<ServiceDiscovery>,
    internal val analytics: Lazy<Analytics>,
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val defaultDispatcher: CoroutineDispatcher
) : RemoteConfigRepository, DefaultLifecycleObserver, ConnectivityObserver.OnNetworkAvailableListener {

    /**
     * Read and written only inside refresh's coroutine on mainDispatcher. While it is true, any
     * further refresh request is dropped once its reason has been passed to saveRefreshReason.
     */
    private var refreshInProgress = false
    /**
     * Non-null only while the cache load started by fetch() may still be running; that coroutine
     * clears it as its last step.
     */
    private var initJob: Job? = null
    internal val logger: Logger = Logs.getLogger()

    override fun refresh(reason: AppEvent?) {
        scope.launch(mainDispatcher) {
            // Called before the guard below, so the reason is handed over even when this refresh
            // is skipped, together with whether another one is running.
            saveRefreshReason(reason, refreshInProgress)
            // An offline request is simply dropped; onNetworkAvailable triggers a new refresh once
            // connectivity returns.
            if (refreshInProgress || !connectivityObserver.isConnected) {
                return@launch
            } else {
                // Set before loadConfig suspends, so a refresh launched meanwhile sees true and
                // returns early.
                refreshInProgress = true
            }

            val loaded = loadConfig()
            // Cleared once loadConfig returns, whatever the outcome, so the next request can
            // proceed.
            refreshInProgress = false

            // checkPendingRefresh runs only after a load that reported success.
            if (loaded) {
                checkPendingRefresh()
            }
        }
    }

    /**
     * Returns the raw cached JSON behind the current config. It is null if there was no cache or
     * the cached text failed to parse.
     */
    override suspend fun getString(): String? {
        waitInitCache()
        return rawData
    }

    internal val configLiveData = MainThreadLiveData<RemoteConfigFetchResult>()

    override fun observeConfig(): LiveData<RemoteConfigFetchResult> = configLiveData

    /**
     * Registers the lifecycle observer right away, without waiting for the cache job, so onStart
     * may trigger a refresh while the cache is still loading.
     */
    override fun fetch() {
        initJob = scope.launch {
            cache.load()?.let { data ->
                try {
                    // parseResponse runs first, and rawData is assigned only if it succeeds, so
                    // the two fields always come from the same string.
                    config = parseResponse(data)
                    rawData = data
                } catch (e: Exception) {
                    // A parse failure clears both fields, so readers get null instead of stale
                    // data. Two analytics events follow, the second one with the offending cached
                    // text attached.
                    config = null
                    rawData = null
                    analytics.get().run {
                        logEvent(
                            RequestParseErrorEvent(
                                environmentInfo.libraryVersion,
                                serviceDiscovery.get().getBaseUrl(),
                                e,
                                null
                            )
                        )
                        // Unlike the first event, this one carries the raw cached string as its
                        // last argument.
                        logEvent(
                            RequestParseErrorDetailsEvent(
                                environmentInfo.libraryVersion,
                                serviceDiscovery.get().getBaseUrl(),
                                e,
                                data
                            )
                        )
                    }
                }
            }
            // Clearing the job lets later waitInitCache calls return without joining.
            initJob = null
        }
        // From this point, onStart and onStop of the application lifecycle drive the network
        // listener and refreshes.
        applicationState.getLifecycle().addObserver(this)
    }


    /**
     * Written only by the fetch() job and read through getString() after waitInitCache.
     */
    internal var rawData: String? = null
    /**
     * Parsed form of rawData; null before fetch completes, when there is no cache, or after a
     * parse failure.
     */
    internal var config: ConfigRoot? = null

    override suspend fun getState(): ConfigRoot? {
        waitInitCache()
        return config
    }

    /**
     * Returns at once when no cache job is pending, either before fetch() or after it finished.
     * Otherwise it joins the job and logs how long the wait took under the RemoteConfig marker.
     */
    internal suspend fun waitInitCache() {
        initJob?.let { job ->
            Logs.logExecutionTime(MarkerFactory.getMarker("RemoteConfig"), "init cache") {
                job.join()
            }
        }
    }

    /**
     * Starts listening for connectivity and refreshes with a null reason each time the application
     * starts.
     */
    override fun onStart(owner: LifecycleOwner) {
        connectivityObserver.addListener(this)
        refresh()
    }

    /**
     * If a refresh is already running, the flag in refresh() swallows this one.
     */
    override fun onNetworkAvailable() {
        refresh()
    }

    /**
     * Stops network-triggered refreshes while the app is stopped; onStart adds the listener again.
     */
    override fun onStop(owner: LifecycleOwner) {
        connectivityObserver.removeListener(this)
    }

    /**
     * Checks if we need to update UID and refresh current data with the new UID.
     */
    internal suspend fun handleUidOverride(configRoot: ConfigRoot): Boolean {
        // refresh() only launches a coroutine, so this returns true before the forced reload has
        // run.
        configRoot.generatedUid?.run {
            uidRetriever.get().setUid(this)
            refresh(AppEvent.ForceRefresh)
            return true
        }
        return false
    }

    /**
     * jsonParser returning null makes error() throw IllegalStateException with the whole input,
     * which fetch() catches.
     */
    internal fun parseResponse(string: String): ConfigRoot =
        jsonParser.parse(RemoteConfigData::class.java, string)?.run {
            // Missing timestamp becomes 0.
            val
                    configGen = timeStamp ?: 0L

            // Only each entry's id is kept, as the package name; a missing list becomes empty.
            val externalApps = externalApps?.map {
                ExternalApp(
                    packageName = it.id
                )
            } ?: listOf()

            // Inside run, serviceDiscovery is the parsed data's section, not the injected Lazy,
            // because the run receiver is nearer. ServiceUrls is always built, with null lists
            // when that section is absent.
            val serviceUrls = ServiceUrls(
                appHostnameProviderList = serviceDiscovery?.appHostnameProviderList,
                analyticsUrlProviderList = serviceDiscovery?.analyticsUrlProviderList,
                navidadAnalyticsUrlProviderList = serviceDiscovery?.navidadAnalyticsUrlProviderList,
                pushNotificationProvider = pushNotificationProvider,
                receiptNotifyPathProvider = receiptNotifyPathProvider
            )

            val userSupport = userSupport?.run {
                UserSupport(this.url, this.contactFormUrl, this.isNewMessagePending)
            }

            // This local shadows the data's own deviceInfo, which is why the line below reaches
            // the raw field through this.deviceInfo.
            val deviceInfo = parseDeviceInfo(deviceInfo)
            val nativeAppConfig = parseNativeAppConfig(this)

            // Batching of BigQuery events defaults to true when the device section or flag is
            // missing.
            val analyticsConfig = AnalyticsConfig(
                this.deviceInfo?.batchBigQueryEvents ?: true, parameterGroups ?: emptyList(), reportingId
            )

            // Picks the first popup setting whose id equals "Interstitial" ignoring case. When
            // none matches, parseAds falls back to ad.config values.
            val popupSettings =
                ext?.popupSettings?.firstOrNull { it.id.equals("Interstitial", true) }
            val ads = parseAds(this, popupSettings)
            // isFirstInstall defaults to false.
            val general = General(clientCountryCode, isFirstInstall ?: false)
            val user = parseUser(this)
            val videoGallery = VideoGallery(videoGalleryUrl)

            // The native debug menu shows only when the flag is explicitly true.
            val debugInfo = DebugInfo(
                debugId, debugGrid?.showNativeDebugMenu == true
            )

            val connectivityTest = connectivityTest?.run {
                ConnectivityTest(urls)
            }

            val zenvaRio = parseZenvaRio(this)

            ConfigRoot(
                timeStamp = configGen,
                generatedUid = generatedUid,
                externalApps = externalApps,
                serviceUrls = serviceUrls,
                userSupport = userSupport,
                deviceInfo = deviceInfo,
                nativeAppConfig = nativeAppConfig,
                analytics = analyticsConfig,
                ads = ads,
                general = general,
                user = user,
                videoGallery = videoGallery,
                debugInfo = debugInfo,
                connectivityTest = connectivityTest,
                zenvaRio = zenvaRio
            )
        } ?: error("Can't parse response from backend: $string")
}

/**
 * Returns null when the section is missing or all three of its fields are null; otherwise each
 * part falls back on its own default.
 */
private fun parseDeviceInfo(deviceInfoData: DeviceInfoData?): DeviceInfo? {
    if (deviceInfoData == null || (deviceInfoData.disableNotifications == null && deviceInfoData.displayObstructionsInfo == null && deviceInfoData.anrWatchDog == null)) {
        return null
    }

    val displayObstructions = deviceInfoData.displayObstructionsInfo?.run {
        // Entries whose rectangle string Rect.unflattenFromString cannot read (it expects "left
        // top right bottom", e.g. "0 0 100 50") are dropped. If none remain, displayObstructions
        // becomes null.
        val obstructionAreas = obstructions.mapNotNull {
            val rect = Rect.unflattenFromString(it.rectangle) ?: return@mapNotNull null
            DisplayObstructionArea(rect, it.transparent)
        }.takeIf(List<DisplayObstructionArea>::isNotEmpty) ?: return@run null

        // Any unrecognised or missing orientation string maps to Portrait. retrievedFromSdk is
        // false because these areas come from the config.
        DisplayObstructions(
            orientation = when (orientation) {
                "PORTRAIT_UPSIDE_DOWN" -> Orientation.PortraitUpsideDown
                "LANDSCAPE_LEFT" -> Orientation.LandscapeLeft
                "LANDSCAPE_RIGHT" -> Orientation.LandscapeRight
                else -> Orientation.Portrait
            },
            obstructions = obstructionAreas,
            retrievedFromSdk = false,
            overrideSdkApi = overrideApi
        )
    }

    // The match is case-sensitive, and null or unknown values mean no notifications are disabled.
    val notificationScope = when (deviceInfoData.disableNotifications) {
        "ALL" -> NotificationScope.All
        "LOCAL" -> NotificationScope.Local
        "BACKEND" -> NotificationScope.Backend
        else -> NotificationScope.None
    }

    val anrWatchDogConfig = deviceInfoData.anrWatchDog?.run {
        // An unknown action code drops the whole ANR config. The threshold is floored, so 2500
        // becomes 4000 while 6000 stays 6000.
        val anrAction = AnrAction.values().firstOrNull { it.code == action } ?: return@run null
        // do not wait for ANR for less than 4 seconds
        AnrWatchDogConfig(
            maxOf(4000L, threshold), anrAction, memoryTrimLevelFilters
        )
    }

    return DeviceInfo(
        displayObstructions = displayObstructions,
        disabledNotifications = notificationScope,
        anrWatchDog = anrWatchDogConfig
    )
}

/**
 * Returns null only when neither a privacy policy banner nor an app update banner can be built.
 */
private fun parseNativeAppConfig(data: RemoteConfigData): NativeAppConfig? {
    val privacyPolicyBanner = data.privacyPolicyBanner?.let {
        PrivacyPolicyBanner(id = it.id, title = it.title, url = it.url)
    }
    val appUpdateBanner = data.appUpdateAction
    val appUpdateTitle = data.appUpdateTitle
    val appUpdateUrl = data.appUpdateUrl

    // A full banner needs both action and title. With only a URL, e.g. title set but action null,
    // the result is a URL-only banner and the title is dropped.
    val appUpdate = when {
        appUpdateBanner != null && appUpdateTitle != null -> {
            AppUpdateBanner(
                title = appUpdateTitle, action = appUpdateBanner, url = appUpdateUrl
            )
        }

        appUpdateUrl != null -> {
            AppUpdateBanner(
                title = null, action = null, url = appUpdateUrl
            )
        }

        else -> null
    }

    return if (privacyPolicyBanner != null || appUpdate != null) {
        NativeAppConfig(
            privacyPolicyBanner = privacyPolicyBanner, appUpdateBanner = appUpdate
        )
    } else {
        null
    }
}

/**
 * For each interstitial value, popupSettings wins over ad.config when present. Durations pass
 * through mapProvidersRefreshInterval, with a fixed fallback when that yields null.
 */
private fun parseAds(data: RemoteConfigData, popupSettings: PopupSettings?): Ads {
    val qualityTrackingId = data.ad?.adQualityTrackingId
    val showWaitTime =
        data.ad?.splashOrInterstitialInterval.mapProvidersRefreshInterval() ?: 120_000L

    val waitTimeForInternetLoad =
        (popupSettings?.firstStartSilenceDuration ?: data.ad?.config?.interstitialLoadDelay)
            .mapProvidersRefreshInterval() ?: 120_000L

    // With neither source set, no sessions are waited for.
    val sessionThresholdBlockBannerByNetworkError =
        popupSettings?.firstStartSilenceSessionCount ?: data.ad?.config?.firstStartSessionCount
        ?: 0

    // without popup settings, the prepare and show durations come from [session, last show] pairs
    val sessionPrepareSilenceDuration =
        if (popupSettings?.prepareSessionSilenceDuration != null) {
            // The fallback applies when mapping the popup value yields null.
            popupSettings.prepareSessionSilenceDuration.mapProvidersRefreshInterval() ?: 0L
        } else if (data.ad?.config?.prepareSilenceDurations?.size == 2) {
            // Only a pair of exactly two entries is used, as session then last-show value; e.g.
            // [30, 60] gives 30 here and 60 for nextLoadDelay. Any other size gives 0.
            data.ad?.config?.prepareSilenceDurations?.first().mapProvidersRefreshInterval() ?: 0L
        } else {
            0L
        }

    val lastShowTimePrepareSilenceDuration =
        if (popupSettings?.prepareLastShowSilenceDuration != null) {
            popupSettings.prepareLastShowSilenceDuration.mapProvidersRefreshInterval() ?: 0L
        } else if (data.ad?.config?.prepareSilenceDurations?.size == 2) {
            data.ad?.config?.prepareSilenceDurations?.last().mapProvidersRefreshInterval() ?: 0L
        } else {
            0L
        }

    val sessionShowSilenceDuration =
        if (popupSettings?.showSessionSilenceDuration != null) {
            popupSettings.showSessionSilenceDuration.mapProvidersRefreshInterval() ?: 0L
        } else if (data.ad?.config?.showSilenceDurations?.size == 2) {
            data.ad?.config?.showSilenceDurations?.first().mapProvidersRefreshInterval() ?: 0L
        } else {
            0L
        }

    val lastShowTimeSilenceDuration =
        if (popupSettings?.showLastShowSilenceDuration != null) {
            popupSettings.showLastShowSilenceDuration.mapProvidersRefreshInterval() ?: 0L
        } else if (data.ad?.config?.showSilenceDurations?.size == 2) {
            data.ad?.config?.showSilenceDurations?.last().mapProvidersRefreshInterval() ?: 0L
        } else {
            0L
        }

    // Only a null popup list falls back to ad.config; an empty popup list stays empty.
    val validTransitionList =
        (popupSettings?.validTransitionList ?: data.ad?.config?.validTransitionList)?.map {
            Transition(it.from, it.to)
        } ?: emptyList()

    // Field names differ between the two models: showWaitTime feeds loadFailDelay, and the
    // network-error session count feeds initialWaitSessions.
    val interstitial = Interstitial(
        loadFailDelay = showWaitTime,
        firstRunDelay = waitTimeForInternetLoad,
        sessionStartLoadDelay = sessionPrepareSilenceDuration,
        nextLoadDelay = lastShowTimePrepareSilenceDuration,
        sessionStartShowDelay = sessionShowSilenceDuration,
        nextShowDelay = lastShowTimeSilenceDuration,
        initialWaitSessions = sessionThresholdBlockBannerByNetworkError,
        validTransitionList = validTransitionList
    )

    // Same 120_000L fallback as the interstitial wait times.
    val rewarded =
        Rewarded(data.ad?.rewardedInterval.mapProvidersRefreshInterval() ?: 120_000L)

    // Has no fallback, so the splash wait time stays null when absent.
    val splash = Splash(
        loadWaitTime = data.ad?.splashLoadWaitTime.mapProvidersRefreshInterval()
    )

    return Ads(
        adQualityTrackingId = qualityTrackingId, interstitial, rewarded, splash
    )
}

/**
 * Both paying flags default to false, and zenvaRioUser is null when the user section lacks it.
 */
private fun parseUser(data: RemoteConfigData): User {
    val isPayingUser = data.user?.isPayingUser ?: false
    val isPayingFlag = data.isPayingFlag ?: false

    val userCountryCode = data.user?.countryCode
    val zenvaRioUser = data.user?.zenvaRioUser?.run {
        ZenvaRioUser(this.gapiPlayerId, this.ageGroup)
    }

    return User(isPayingUser, isPayingFlag, userCountryCode, zenvaRioUser)
}

/**
 * Returns null without that section. Missing age groups or modes become empty lists rather than
 * null.
 */
private fun parseZenvaRio(data: RemoteConfigData): ZenvaRio? {
    val zenvaRioData = data.zenvaRio ?: return null

    val ageGroupTypes = zenvaRioData.ageGroupTypes?.map {
        AgeGroupType(it.id, it.minAge, it.maxAge)
    } ?: emptyList()

    val zenvaRioModes = zenvaRioData.modes?.map {
        // Each play interval's start and end hours are parsed as times of day and placed on the
        // rule's date with atTimeOfDay.
        val gameTimeRules = it.gameTimeRules.map { rule ->
            GameTimeRule(rule.date, rule.maxInGameTimeMinutes, rule.playIntervals.map { interval ->
                PlayInterval(
                    atTimeOfDay(rule.date, parseTimeOfDay(interval.startHour)),
                    atTimeOfDay(rule.date, parseTimeOfDay(interval.endHour))
                )
            })
        }

        ZenvaRioMode(
            ageGroupType = it.ageGroupType,
            maxIapPrice = it.maxIapPrice,
            maxMonthlyExpenditure = it.maxMonthlyExpenditure,
            maxInGameTimeMinutes = it.maxInGameTimeMinutes,
            gameTimeRules = gameTimeRules
        )
    } ?: emptyList()

    return ZenvaRio(
        ageGroupType = ageGroupTypes, modes = zenvaRioModes
    )
}
