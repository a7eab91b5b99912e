package com.ixtenix.sabretooth

import android.app.Activity
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.ShortcutManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.PixelFormat
import android.net.Uri
import android.opengl.GLES20
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Debug
import android.os.Looper
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import app.engine.helper.EngineExceptionRunnable
import app.engine.helper.EngineHelper
import app.engine.helper.EngineInitRunnable
import app.engine.helper.InAppPushNotificationBlocker
import app.engine.helper.BannerAdNavigationListener
import com.ixtenix.engine.LegacyEngineBinding
import com.ixtenix.engine.audio.recording.EngineAudioManager
import com.ixtenix.engine.authentication.AuthenticationBinding
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.compliance.ComplianceManagerWrapper
import com.ixtenix.engine.gamecenter.GameCenterBinding
import com.ixtenix.engine.ixbenia.IxbeNiaPlugin
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.engine.loadingscreen.LoadingScreenBinding
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.engine.restore.RestoreIdVendor
import com.ixtenix.engine.screenrecorder.ScreenRecorderBinding
import com.ixtenix.engine.speechrecognition.SpeechRecognitionBinding
import com.ixtenix.engine.usersupport.UserSupportBinding
import app.events.ActivityResultEvent
import app.events.EventManager
import activity.fragment.BaseFragmentActivity
import activity.fragment.GameFragmentActivity
import app.zenvario.FelisZenvaRio as ZenvaRioService
import app.auth.AuthenticationProxy
import com.ixtenix.felis.authentication.Authentication
import felis.provider.Logs as Logging
import com.ixtenix.felis.billing.api.Billing
import app.component.ServiceLocator
import analytics.core.Analytics
import analytics.event.predefined.EventWithParams
import app.config.model.AppEvent
import com.ixtenix.felis.core.info.AppBuildType
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import app.performance.PerformanceTracker
import app.performance.AppStateMetadataTracker
import com.ixtenix.felis.core.session.Session
import app.util.DisplayUtil
import app.util.PackageManagerCompat
import app.util.PlayStoreChecker
import app.util.StoreChecks
import app.errorreporting.BreadcrumbKind
import app.errorreporting.ErrorReporter
import app.felis.imageloader.ImageLoaderHolder
import app.felis.imageloader.ImageCacheNavigationListener
import app.utils.getBaseUrl
import f.e.d.l.init.InitPlugin
import f.e.d.l.init.loader.StorageRepositoryFactory
import app.utils.getUidOrDefault
import app.utils.getUserCountryCodeOverride
import app.utils.isCountryCodeOverrideEnabled
import felis.links.provider.DeeplinkProviders
import com.ixtenix.felis.navigation.Navigation
import app.lornetia.ActivityCreateHandler
import app.felis.finish.FelisFinishActivityEvent
import app.videogallery.core.FelisVideoGallery
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.ixtenix.jalnorel.backup.TalkingBackupAgent
import com.ixtenix.jalnorel.exceptions.EngineException
import com.ixtenix.jalnorel.felis.FelisBridge
import jalnorel.analytics.session.CountrySelectEvent
import app.env.ConfigCompat
import com.ixtenix.jalnorel.permission.PermissionController
import f.e.e.permission.PermissionType
import app.push.PushHandler
import app.ui.SystemBarsController
import app.display.obstructions.DisplayObstructionsHelper
import app.display.obstructions.DisplaySafeArea
import app.display.obstructions.SafeAreaObserver
import app.display.obstructions.WindowInsetsListener
import app.links.ImageCache
import app.links.RequestActivitiesHandler
import com.ixtenix.jalnorel.util.Logger
import app.di2.AppComponent
import app.di2.PermissionsComponent
import app.di2.SabretoothComponentHolder
import app.legacy.InitSabretoothAction
import com.ixtenix.system.controller.SystemFeatureManager
import com.ixtenix.system.feature.SystemFeature
import com.ixtenix.system.feature.bluetooth.BluetoothSystemFeature
import com.ixtenix.system.feature.vibrate.VibrateSystemFeature
import app.unity.UnityEngineActivity

import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory

import kotlinx.coroutines.launch

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.StringReader
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject
import org.slf4j.Marker
import org.slf4j.MarkerFactory

abstract class LegacyBindingActivity : UnityEngineActivity(), LegacyEngineBinding {

    val sabretoothComponent: PermissionsComponent by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val app = application as SabretoothComponentHolder
        AppComponent(app.component, this, this, this, this)
    }

    lateinit var engineHelper: EngineHelper
    lateinit var engineMessenger: EngineMessenger
    lateinit var navigationEngineHandler: BannerAdNavigationListener
    lateinit var activityLauncher: ActivityCreateHandler

    lateinit var navigation: Navigation
    lateinit var loadingScreenBinding: LoadingScreenBinding
    lateinit var inventoryBinding: InventoryBinding
    lateinit var analytics: Analytics
    lateinit var complianceWrapper: ComplianceManagerWrapper
    lateinit var performanceTracker: PerformanceTracker
    lateinit var billingBinding: BillingBinding
    lateinit var billing: Billing
    lateinit var bannerHostContainer: RelativeLayout
    lateinit var mainView: ConstraintLayout
    lateinit var screenRecorerBinding: ScreenRecorderBinding
    lateinit var speechRecognitionBinding: SpeechRecognitionBinding
    lateinit var gwp: IxbeNiaPlugin
    /**
     * Nesting counter for engine pauses. The player is paused only on the 0→1 step and resumed
     * only on the 1→0 step, so every pauseEngine call needs a matching resumeEngine call.
     */
    private var pauseDepth: Int = 0
    /**
     * Set when a focus gain arrived while the engine was held paused. resumeEngine replays it once
     * the depth returns to zero.
     */
    private var focusRestorePending = false

    lateinit var authenticationBinding: AuthenticationBinding
    lateinit var gameCenterBinding: GameCenterBinding
    lateinit var appStateMetadataTracker: AppStateMetadataTracker

    /**
     * A single listener instance is kept, so the removeListener in onPause matches the addListener
     * in onResume.
     */
    val safeAreaListener = DisplayObstructionsHelper.Listener { safeArea ->
        onSafeAreaChanged(this, safeArea)
    }

    /**
     * Reports the provided Big Query event data.
     */
    override fun addBqEvent(data: ByteArray) {
        analytics.logEvent(data)
    }

    /**
     * Reports the provided Big Query events data.
     */
    override fun addBqEvents(data: Array<ByteArray>) {
        analytics.logEventsRaw(data)
    }

    /**
     * Adds a metadata to the ErrorReporter form the Engine side
     * @param metadataJson - The json metadata
     * @param section - The ErrorReporter metadata section
     */
    override fun addErrorReportingMetadata(section: String, metadataJson: String) {
        // parseMetadata returns null for null input or for a JSON literal null. In either case the
        // !! throws NullPointerException.
        val metadata = parseMetadata(metadataJson)!!
        ErrorReporter.reporters?.forEach { reporter ->
            @Suppress("UNCHECKED_CAST")
            reporter.addMetadataMap(section, metadata as Map<String, Any>)
        }
    }

    /**
     * Adds a single metadata value to the ErrorReporter from the Engine side
     * @param section - The ErrorReporter metadata section
     * @param key - The metadata key
     * @param metadata - The metadata value
     */
    override fun addErrorReportingMetadata(section: String, key: String, metadata: String) {
        ErrorReporter.addMetadata(section, key, metadata)
    }

    /**
     * Called by the engine after the first room scene has loaded.
     */
    override fun afterFirstRoomSceneLoad() {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "afterFirstRoomSceneLoad")
        inventoryBinding.getPromoNews().cleanUpStoreBannerHostContainer()
    }

    /**
     * Called when the game quits; moves the app to the home screen unless authentication handles it.
     */
    override fun applicationQuit() {
        // With no authentication, or when sign-in is not required, the app goes to the home
        // screen. When sign-in is required, nothing happens here.
        val authentication: Authentication? = AuthenticationProxy.authentication
        if (authentication == null || !authentication.isSignInRequired(this)) {
            val startMain = Intent(Intent.ACTION_MAIN)
            startMain.addCategory(Intent.CATEGORY_HOME)
            startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(startMain)
        }
    }

    /**
     * Returns true if push notifications for this device are available
     * @return True if push notifications are available, false otherwise
     */
    override fun arePushNotificationsAvailable(): Boolean {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "arePushNotificationsAvailable")
        return PushHandler.canShowPermissionDialog(engineHelper.activity)
    }

    /**
     * Counts nested pause requests. Only the first one (depth 0→1) pauses the player, so later
     * calls just add to the depth.
     */
    override fun pauseEngine() {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "pauseEngine")
        pauseDepth++
        Logging.getLogger()
        logMarker
        if (pauseDepth == 1) {
            mUnityPlayer.pause()
        }
    }

    /**
     * Returns true if this device can send emails
     * @return True if this device can send emails, false otherwise
     */
    override fun canSendEmail(): Boolean {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "canSendEmail")
        val engineHelper = engineHelper
        // Reports whether any activity can handle a mailto intent. No email is sent.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("mailto:test@test.com?subject=test&body=test"))
        return PackageManagerCompat.queryIntentActivitiesCompat(
            engineHelper.appContext.packageManager,
            intent,
            0
        ).isNotEmpty()
    }

    /**
     * Checks if this device has a camera
     * @return True if there is a camera on this device, false otherwise
     */
    override fun checkCameraHardware(): Boolean {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "checkCameraHardware")
        val engineHelper = engineHelper
        // Below API 23 this always reports no camera.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) false else ImageCache.hasCamera(engineHelper.appContext)
    }

    /**
     * Checks if the requested permission is granted
     * @param permissionString - Permission must be one of the permissions from android.Manifest
     * @return True if granted, false if not granted.
     */
    override fun checkPermission(permissionString: String): Boolean {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "checkPermission")
        return engineHelper.isPermissionGranted(permissionString)
    }

    /**
     * Clears all reminders for the application
     */
    override fun clearAllReminders() {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "clearAllReminders")
        val engineHelper = engineHelper

        ImageCache.runOnUiThread {
            engineHelper.cancelLocalReminders()
        }
    }

    /**
     * Clears the Firebase DeepLink.
     */
    override fun clearFirebaseDeepLink() {
        DeeplinkProviders.getDeeplinkHandler(this)?.clearStoredDeeplink()
    }

    /**
     * Decrements the pause depth, never below zero, so extra calls are harmless. Only the call
     * that reaches zero replays any deferred focus gain and resumes the player.
     */
    override fun resumeEngine() {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "resumeEngine")
        if (pauseDepth > 0) {
            pauseDepth--
        }
        Logging.getLogger()
        logMarker
        if (pauseDepth == 0) {
            if (focusRestorePending) {
                focusRestorePending = false
                Logging.getLogger()
                logMarker
                // Delivers the focus gain that onWindowFocusChanged held back, before the player
                // resumes. This calls super, which skips the deferral check in this class's
                // override.
                super.onWindowFocusChanged(true)
            }
            mUnityPlayer.resume()
        }
    }

    /**
     * Called when a non-fatal error happens in the engine.
     */
    override fun dispatchException(exception: String?, stackTrace: Array<String>?) {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "dispatchException")
        val engineHelper = engineHelper
        ImageCache.runOnUiThread(EngineExceptionRunnable(engineHelper, exception, stackTrace))
    }

    /**
     * The navigation layer sees a back key-down first. If it consumes it, the engine and
     * onBackPressed never receive it.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (navigation.navigateUp()) {
                // It was consumed by the navigation.
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Calls the underlying unity onKeyDown.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return handleKeyDown(event)
    }

    /**
     * Returns the version of Android running on this device
     * @return The version of Android running on this device
     */
    override fun getAndroidApiVersion(): Int {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "getAndroidApiVersion")
        return Build.VERSION.SDK_INT
    }

    /**
     * Returns the app's build number
     * @return The app's build number
     */
    override fun getAppBuild(): String {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "getAppBuild")
        return ServiceLocator.getAppInfo().platformVersion // version name
    }

    /**
     * Returns the app's id
     * @return The app's id
     */
    override fun getAppId(): String {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "getAppId")
        return ServiceLocator.getAppInfo().appId
    }

    /**
     * Returns the app's language
     * @return The app's language
     */
    override fun getAppLanguage(): String {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "getAppLanguage")
        return ServiceLocator.getAppInfo().appLanguage
    }

    /**
     * Returns the app's locale
     * @return The app's locale
     */
    override fun getAppLocale(): String {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "getAppLocale")
        return ServiceLocator.getAppInfo().buildId // locale tag
    }

    /**
     * Returns the app's token
     * @return The app's token
     */
    override fun getAppToken(): String {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "getAppToken")
        return ServiceLocator.getAppInfo().appToken
    }

    /**
     * Returns the app's version
     * @return The app's version
     */
    override fun getAppVersion(): String {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "getAppVersion")
        return ServiceLocator.getAppInfo().platformVersion // version name
    }

    /**
     * Returns the engine audio manager.
     * Used to control the music/sounds
     * @return The engine audio manager
     */
    override fun getAudioManager(): EngineAudioManager? {
        return engineHelper.audioManager
    }

    /**
     * Returns the inventory binding.
     * @return The inventory binding
     */
    override fun getAdManager(): InventoryBinding {
        return inventoryBinding
    }

    /**
     * Used to get authentication
     * @return The authentication binding
     */
    override fun getAuthentication(): AuthenticationBinding {
        return authenticationBinding
    }

    /**
     * Gets the battery status
     * @return JSON string with battery info from the device
     */
    override fun getBatteryInfo(): String {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "getBatteryInfo")

        val context = engineHelper.appContext
        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // A null receiver reads the sticky ACTION_BATTERY_CHANGED broadcast without registering
        // anything. A null result leaves level 0 and charging false.
        val batteryStatus = context.registerReceiver(null, ifilter)

        var batteryLevel = 0f
        var batteryCharging = false

        batteryStatus?.let {
            val level = it.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = it.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            val status = it.getIntExtra(BatteryManager.EXTRA_STATUS, -1)

            if (level != -1 && scale != -1) {
                // Percentage of scale. For example, level 45 with scale 50 gives 90.0, which is
                // rounded to 90. If either extra is missing, the level stays 0.
                batteryLevel = level.toFloat() / scale * 100f
            }

            // A full battery is reported as charging.
            batteryCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL
        }
        val json = JsonObject()
        json.addProperty("level", Math.round(batteryLevel))
        json.addProperty("charging", batteryCharging)
        return json.toString()
    }

    /**
     * Return the common query params and their values
     * @return string containing common query params
     */
    override fun getCommonQueryParams(): String {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "getCommonQueryParams")

        val provider: CommonQueryParamsProvider = ServiceLocator.getNetworking().commonQueryParamsProvider
        val params = provider.createQueryParams(null, getUidOrDefault())
        // If any pair fails to serialise, the whole result falls back to "{}".
        return try {
            val json = JSONObject()
            for ((key, value) in params) {
                json.put(key, value)
            }
            json.toString()
        } catch (e: JSONException) {
            Logger.logError("getCommonQueryParams(): generating json failed", e)
            "{}"
        }
    }

    /**
     * Return the common query params and their values as an encoded query string
     * @return string containing common query params
     */
    override fun getCommonQueryParamsString(): String {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "getCommonQueryParamsString")

        val provider: CommonQueryParamsProvider = ServiceLocator.getNetworking().commonQueryParamsProvider
        val params = provider.createQueryParams(null, getUidOrDefault())

        val uriBuilder = Uri.Builder()

        for ((key, value) in params) {
            uriBuilder.appendQueryParameter(key, value.toString())
        }
        return uriBuilder.build().encodedQuery.toString()
    }

    /**
     * Returns the app's compact name
     * @return The app's compact name
     */
    override fun getCompactAppName(): String {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "getCompactAppName")
        return ServiceLocator.getAppInfo().packageName // felis_app_name_compact
    }

    /**
     * Gets the compliance manager wrapper.
     * @return The compliance manager wrapper.
     */
    override fun getComplianceManagerWrapper(): ComplianceManagerWrapper {
        return complianceWrapper
    }

    /**
     * Returns the device's country code
     * @return The device's country code in ISO 3166 format
     */
    override fun getCountryCode(): String {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "getCountryCode")
        engineHelper
        val locale = Locale.getDefault()
        val countryCode = locale.country
        Logger.debugf("EngineHelper", "getCountryCode: %", countryCode)
        return countryCode
    }

    /**
     * Gets the device Display Obstructions information.
     *
     * @return Device Info
     */
    override fun getDisplayObstructionsInfo(): String? {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "getDisplayObstructionsInfo")
        return DisplayObstructionsHelper.getDisplayObstructionsInfoJson()
    }

    override fun getFirebaseDeepLink(): String? {
        return DeeplinkProviders.getDeeplinkHandler(this)?.getStoredDeeplink()
    }

    /**
     * Returns the game center binding
     * @return The game center binding
     */
    override fun getGameCenter(): GameCenterBinding {
        return gameCenterBinding
    }

    override fun getIxbeNiaPlugin(): IxbeNiaPlugin {
        return gwp
    }

    /**
     * Detects if the device has the Google Play store
     * @return True if the device has a Play Store.  False otherwise.
     */
    override fun getGplay(): Boolean {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "getGplay")
        return PlayStoreChecker.isInstalledFromPlayStore(this)
    }

    override fun getInAppEventData(): String {
        val eventHandler = DeeplinkProviders.getAltDeeplinkHandler(this)
        if (eventHandler != null) {
            val eventData = eventHandler.getStoredLink()
            if (eventData != null) {
                return eventData
            }
        }
        // "{}" is returned when there is no event handler or no event data.
        return "{}"
    }

    /**
     * Returns the internal storage path
     * @return String representing the internal storage path
     */
    override fun getInternalStoragePath(): String {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "getInternalStoragePath")
        return ServiceLocator.getAppInfo().internalStoragePath
    }

    /**
     * Returns if the device is connected to WIFI
     * @return 0 - not connected, 1 - mobile link, 2 - Wi-Fi
     */
    override fun getInternetConnectionType(): Int {
        // The breadcrumb is logged only when the resource flag is true.
        if (resources.getBoolean(R.bool.sab_internet_connection_breadcrumb_enabled)) {
            ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "getInternetConnectionType")
        }
        val type = engineHelper.connectivityObserver.connectionType
        // No connection type maps to 0 and Wi-Fi maps to 2. Any other known type, mobile or
        // otherwise, maps to 1.
        return when (type) {
            null -> 0
            ConnectivityObserver.ConnectionType.Wifi -> 2
            else -> 1
        }
    }

    /**
     * Returns the device's language code
     * @return The device's language code in ISO 3166 and 639 format
     */
    override fun getLanguageCode(): String {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "getLanguageCode")
        engineHelper
        val locale = Locale.getDefault()
        // Produces language-country, for example "en-US". An empty country still leaves the
        // trailing hyphen, giving "en-".
        return locale.language + "-" + locale.country
    }

    /**
     * Returns the engine library's version
     * @return The engine library's version
     */
    override fun getLibraryVersion(): String {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "getLibraryVersion")
        return ServiceLocator.getAppInfo().libraryVersion
    }

    /**
     * Returns the engine loading screen manager.
     * Used to control the loading screen splash
     * @return The engine loading screen manager
     */
    override fun getLoadingScreen(): LoadingScreenBinding {
        return loadingScreenBinding
    }

    /**
     * Returns the engine memory manager's current allocated size
     * @return The engine memory manager's current allocated size
     */
    override fun getNativeHeapAllocatedSize(): Long {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "getNativeHeapAllocatedSize")
        engineHelper
        return Debug.getNativeHeapAllocatedSize()
    }

    /**
     * Returns the engine memory manager's current free size
     * @return The engine memory manager's current free size
     */
    override fun getNativeHeapFreeSize(): Long {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "getNativeHeapFreeSize")
        engineHelper
        return Debug.getNativeHeapFreeSize()
    }

    /**
     * Returns the engine memory manager's current size
     * @return The engine memory manager's current size
     */
    override fun getNativeHeapSize(): Long {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "getNativeHeapSize")
        engineHelper
        return Debug.getNativeHeapSize()
    }

    /**
     * Overrides the client's language with the "language" intent extra in non-release builds.
     * If null is returned the normal activity language selection logic is used.
     * @return The new language.
     */
    override fun getOverriddenLanguage(): String? {
        val engineHelper = engineHelper
        var language: String? = null
        // The intent override is honoured only in non-release builds. Release builds always return
        // null.
        if (engineHelper.buildInfo.buildType != AppBuildType.RELEASE) {
            val languageExtra = engineHelper.activity.intent.getStringExtra("language")
            if (languageExtra != null && languageExtra.isNotEmpty()) {
                Logger.debugf("Test", "getOverriddenLanguage = %s", languageExtra)
                try {
                    if (Logger.isDebugEnabled()) {
                        Logger.debugf(
                            "Test", "original language: %s",
                            engineHelper.appContext.getString(com.ixtenix.engine.R.string.o7feliscore_app_language)
                        )
                    }
                    val locale = Locale(languageExtra)
                    // getISO3Language throws MissingResourceException for codes it does not know.
                    // The catch below then leaves language null.
                    locale.getISO3Language()
                    ImageCache.setLocale(engineHelper.appContext, locale)
                    if (Logger.isDebugEnabled()) {
                        Logger.debugFormatted(
                            "Test", "changed language: %s, locale: %s",
                            engineHelper.appContext.getString(com.ixtenix.engine.R.string.o7feliscore_app_language),
                            locale.language
                        )
                    }
                    language = locale.language
                } catch (e: Exception) {
                    Logger.warnf("Test", "Unable to change language to: %s", languageExtra, e)
                }
            }
        }
        return language
    }

    /**
     * Used to request additional permissions
     * @return The permission controller
     */
    override fun getPermissionController(): PermissionController {
        return engineHelper.permissionController!!
    }

    /**
     * Returns the app's platform
     * @return The app's platform as a string
     */
    override fun getPlatform(): String {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "getPlatform")
        return ServiceLocator.getAppInfo().platform
    }

    override fun getPromoLibraryVersion(): String {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "getPromoLibraryVersion")
        return ServiceLocator.getAppInfo().libraryVersion
    }

    override fun getPromoNewsManager(): InventoryBinding.PromoNewsBinding {
        val inventory = inventoryBinding
        return inventory.getPromoNews()
    }

    /**
     * Gets the purchase manager wrapper.
     * @return The purchase manager wrapper.
     */
    override fun getPurchaseManagerWrapper(): BillingBinding {
        return billingBinding
    }

    /**
     * The result has the form prefix|playerId, or prefix|secondPrefix|playerId when a second
     * prefix is configured. For example, prefix A and player p1 give "A|p1". An empty first prefix
     * throws IllegalArgumentException.
     */
    override fun getRestoreId(): String? {
        var restoreId: String? = null
        getAuthentication().getPlayerId()?.let { playerId ->
            if (playerId.isNotEmpty()) {
                val prefix = getString(com.ixtenix.engine.R.string.felis_restore_id_prefix)
                val secondaryPrefix = getString(com.ixtenix.engine.R.string.felis_restore_id_second_prefix)
                require(prefix.isNotEmpty()) {
                    "invalid restore id prefix: $prefix"
                }
                if (secondaryPrefix.isEmpty()) {
                    restoreId = "$prefix|$playerId"
                } else {
                    restoreId = "$prefix|$secondaryPrefix|$playerId"
                }
            }
        }

        // In China builds with a vendor id, the result is replaced by CN|id|vendor, or CN|vendor
        // when no id is configured.
        if (StoreChecks.isChinaGeneralStore(this)) {
            val vendor = RestoreIdVendor.vendorId
            if (vendor != null && vendor.isNotEmpty()) {
                val id = getString(com.ixtenix.felis.core.R.string.felis_config_rest_id)
                restoreId = if (id.isNotEmpty()) {
                    "CN|$id|$vendor"
                } else {
                    "CN|$vendor"
                }
            }
        }

        return restoreId
    }

    /**
     * Returns the screen recorder.
     * @return The screen recorder.
     */
    override fun getScreenRecorder(): ScreenRecorderBinding {
        return screenRecorerBinding
    }

    /**
     * Returns the api server to use when sending data
     * @return api server
     */
    override fun getServerBaseUrl(): String {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "getServerBaseUrl")
        engineHelper
        Logger.debugf("EngineHelper", "getServerBaseUrl(): %s", getBaseUrl())
        return getBaseUrl()
    }

    /**
     * Returns the speech recognition.
     * @return The speech recognition.
     */
    override fun getSpeechRecognition(): SpeechRecognitionBinding {
        return speechRecognitionBinding
    }

    /**
     * Returns the app's store group
     * @return The app's store group as a string
     */
    override fun getStoreGroup(): String {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "getStoreGroup")
        return ServiceLocator.getAppInfo().appVersion // felis_app_store_group
    }

    /**
     * Returns a system feature controller that allows the controlling of the feature.  If the
     * feature is not found a RuntimeException is thrown.
     * @param feature - name of desired feature
     * @return interface for that controls the requested feature
     */
    override fun getSystemFeatureController(feature: String): SystemFeature {
        // Throws until onCreate has created the SystemFeatureManager. Each feature is created once
        // and then reused from the manager.
        val manager: SystemFeatureManager = engineHelper.systemFeatureManager!!
        val systemFeature: SystemFeature = when (feature) {
            "vibrate" -> {
                if (manager.vibrateFeature == null) {
                    manager.vibrateFeature = VibrateSystemFeature(manager.activity.applicationContext)
                }
                manager.vibrateFeature!!
            }
            "bluetooth" -> {
                if (manager.bluetoothFeature == null) {
                    manager.bluetoothFeature = BluetoothSystemFeature(manager.activity, manager.listener)
                }
                manager.bluetoothFeature!!
            }
            else -> throw RuntimeException("System feature $feature not found")
        }
        return systemFeature
    }

    /**
     * Returns the test data passed to the application (can be read from file)
     * @return The test data passed to the application.
     */
    override fun getTestData(): String? {
        val engineHelper = engineHelper
        var testData: String? = null
        if (engineHelper.buildInfo.buildType != AppBuildType.RELEASE) {
            // A testData extra takes precedence. Otherwise the file named by testFile is read,
            // with its lines joined and no separators kept.
            val testDataExtra = engineHelper.activity.intent.getStringExtra("testData")
            if (testDataExtra == null) {
                val testFile = engineHelper.activity.intent.getStringExtra("testFile")
                Logger.infof("Test", "No testData found, trying testFile: '%s'", testFile)
                try {
                    // A missing testFile extra throws here. That is caught, and the method returns
                    // null.
                    val file = File(testFile!!)
                    BufferedReader(FileReader(file)).use { reader ->
                        val buffer = StringBuffer()
                        var line = reader.readLine()
                        while (line != null) {
                            buffer.append(line)
                            line = reader.readLine()
                        }
                        testData = buffer.toString()
                    }
                } catch (e: Exception) {
                    Logger.error("Test", "Can't read test file")
                    e.printStackTrace()
                    return testData
                }
            } else {
                testData = testDataExtra
            }
            Logger.debugf("Test", "TestData = %s", testData)
        }
        return testData
    }

    /**
     * Returns test mode/test set passed to the application
     * @return The test mode/set passed to the application.
     */
    override fun getTestMode(): String? {
        val engineHelper = engineHelper
        var testMode: String? = null
        if (engineHelper.buildInfo.buildType != AppBuildType.RELEASE) {
            val testModeExtra = engineHelper.activity.intent.getStringExtra("testMode")
            if (testModeExtra != null && testModeExtra.isNotEmpty()) {
                Logger.debugf("Test", "TestMode = %s", testModeExtra)
                testMode = testModeExtra
            }
        }
        return testMode
    }

    /**
     * Returns the UID
     * @return The UID
     */
    override fun getUid(): String? {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "getUid")
        return ServiceLocator.getAppInfo().uid
    }

    /**
     * Returns the engine's user agent name
     * @return The engine's user agent name
     */
    override fun getUserAgentName(): String {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "getUserAgentName")
        engineHelper
        // Strips the " (gzip)" suffix from the shared user agent name.
        return ServiceLocator.getAppInfo().userAgentName.replace(" (gzip)", "")
    }

    /**
     * Returns an override value for user country code
     * @return Override value for user country code or null if there is none
     */
    override fun getUserCountryCodeOverride(): String? {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "getUserCountryCodeOverride")
        return engineHelper.appContext.getUserCountryCodeOverride()
    }

    /**
     * Returns the User support binding.
     * @return The User support binding.
     */
    override fun getUserSupportBinding(): UserSupportBinding {
        return engineHelper.getUserSupportBinding()!!
    }

    /**
     * Checks if the provided app is installed or not
     * @param appId - The package name of the app to check if installed
     * @return True if installed, false if not
     */
    override fun isAppInstalled(appId: String): Boolean {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "isAppInstalled")
        val context = engineHelper.appContext
        return ImageCache.isAppInstalled(context, appId)
    }

    /**
     * Checks if the provided app is installed or not
     * @param appId - The package name of the app to check if installed
     * @return True if installed, false if not
     */
    override fun isAppInstalled(appId: String, version: String?): Boolean {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "isAppInstalled")
        val context = engineHelper.appContext
        return ImageCache.isAppVersionInstalled(context, appId, version)
    }

    /**
     * Returns whether or not the Engine is initializing.
     * @return engine is initializing
     */
    override fun isInitializing(): Boolean {
        val engineHelper = engineHelper
        Logger.debugf("EngineHelper", "%s", engineHelper.resumed)
        // Initializing stays true until engineHelper reports it has resumed.
        return !engineHelper.resumed
    }

    /**
     * Returns true if push subscription can be managed manually, i.e. below Android 13.
     * @return True if manual push subscription is available, false otherwise
     */
    override fun isManualPushSubscriptionAvailable(): Boolean {
        engineHelper
        // From Android 13 on, manual subscription is reported as unavailable.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
    }

    /**
     * Detects if this device is rooted
     * @return True if the device is rooted.
     */
    override fun isRooted(): Boolean {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "isRooted")
        engineHelper
        return ImageCache.isRooted()
    }

    /**
     * Launch in-app review plugin.
     */
    override fun launchInAppReview() {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "launchInAppReview")
        val applicationContext = applicationContext
        val contextFactory = InstanceFactory.create(applicationContext)
        // A new DoubleCheck is built on every call, so the plugin is not cached between calls. A
        // null plugin means the review is skipped.
        val inAppReview: InitPlugin? = DoubleCheck.provider(StorageRepositoryFactory(contextFactory) as dagger.internal.Provider<InitPlugin?>).get()
        inAppReview?.initialize(this, null)
    }

    /**
     * Loads the grid data
     * @return grid data
     */
    override fun loadGridData(): String? {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "loadGridData")

        engineHelper

        return ConfigCompat.loadGridData()
    }

    /**
     * Logs a AppsFlyer event.
     * @param eventName - the name of the event
     * @param data - Json with additional values
     */
    override fun logAppsFlyerEvent(eventName: String, data: String?) {
        @Suppress("UNCHECKED_CAST") val event = EventWithParams(eventName, parseMetadata(data) as Map<String, Any>?)

        analytics.logEvent(event)
    }

    /**
     * Returns whether or not an override for country code must be displayed
     * @return True if the override must be displayed
     */
    override fun mustShowCountryCodeOverride(): Boolean {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "mustShowCountryCodeOverride")
        return engineHelper.appContext.isCountryCodeOverrideEnabled()
    }

    /**
     * Enables or disables logging from native methods (C++ plugins)
     * @param enabled - enabled or disabled
     */
    override fun nativeLogging(enabled: Boolean) {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "nativeLogging")
        Logger.setNativeLogging(engineHelper.appContext, enabled)
    }

    /**
     * The result is delivered in a fixed order: the generic event first, then billing, then
     * authentication when it is present.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        engineHelper
        val args = arrayOf<Any?>(requestCode, resultCode, data)
        if (Logger.isVerboseEnabled()) {
            Logger.logf(2, "EngineHelper", "requestCode = %s, resultCode = %s, data = %s", *args)
        }
        val event = ActivityResultEvent(requestCode, resultCode, data)
        EventManager.getInstance().fireEvent(-9, event)
        billing.onActivityResult(requestCode, resultCode, data)
        AuthenticationProxy.authentication?.onSignInResult(this, requestCode, resultCode, data)
    }

    override fun onAdjustmentChange() {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "onAdjustmentChange")
        ServiceLocator.config.refresh(AppEvent.UserStateAdjusted)
    }

    /**
     * Called when the back button is pressed on android.
     */
    override fun onBackPressed() {
        val engineHelper = engineHelper
        Logger.debug("EngineHelper", "onBackPressed")
        if (Logger.isDebugEnabled()) {
            val softPauseHandler = engineHelper.softPauseHandler
            Logger.debugFormatted(
                "EngineHelper", "isSoftPaused = %s, current thread name: %s",
                softPauseHandler != null && softPauseHandler.isSoftPaused,
                Thread.currentThread().name
            )
        }
        val softPauseHandler = engineHelper.softPauseHandler
        // When soft-paused, the soft-pause handler may consume back. Otherwise the app moves to
        // the home screen instead of finishing.
        if (softPauseHandler != null && softPauseHandler.isSoftPaused) {
            val backPressHandler = softPauseHandler.backPressHandler
            if (backPressHandler != null && backPressHandler.handleBackPress()) {
                Logger.debug("EngineHelper", "handled")
                return
            }
        }
        engineHelper.activity.startActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME))
    }

    /**
     * Forwards configuration changes, either to the fragment activity when the launch
     * was cut short or to the engine.
     * @param newConfig the new configuration
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "onConfigurationChanged")
        // Same early-finish routing as onDestroy. super.onConfigurationChanged is not called on
        // that path.
        if (activityLauncher.finishedEarly) {
            // Not fully initialized - don't interact with Unity engine
            activityLauncher.activity.run {
                when (this) {
                    is BaseFragmentActivity -> fragmentActivityOnConfigurationChanged(newConfig)
                    is GameFragmentActivity -> fragmentActivityOnConfigurationChanged(newConfig)
                    else -> throw IllegalStateException("Unsupported Activity: '${javaClass.name}'")
                }
            }
            return
        }

        super.onConfigurationChanged(newConfig)

        engineHelper

        // The configuration event fires only after the engine has handled the change.
        EventManager.getInstance().fireEvent(-14, newConfig)
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before any early return, because every lifecycle callback below wraps its work
        // in performanceTracker.trace.
        performanceTracker = ServiceLocator.component.performanceTracker

        // Runs before the early-finish checks, so the deep-link handlers receive the intent even
        // when this instance finishes immediately.
        DeeplinkProviders.getDeeplinkHandler(this)?.onColdStartIntent(intent)
        DeeplinkProviders.getAltDeeplinkHandler(this)?.onColdStartIntent(intent)

        activityLauncher = ActivityCreateHandler(this, ServiceLocator.analytics)
        val launcher = activityLauncher
        val shouldSkipOnCreate: Boolean
        // An activity launched with FLAG_ACTIVITY_NEW_DOCUMENT removes its whole task and
        // relaunches the launcher entry with CLEAR_TOP|SINGLE_TOP. Here finishedEarly is set and
        // the engine's onCreate is skipped.
        if (launcher.activity.intent.flags and Intent.FLAG_ACTIVITY_NEW_DOCUMENT != 0) {
            launcher.onSkippedCreate(launcher.activity, savedInstanceState)
            launcher.activity.finishAndRemoveTask()
            // Throws if the package declares no launcher activity.
            val launchIntent = launcher.activity.packageManager
                .getLaunchIntentForPackage(launcher.activity.packageName)!!
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            launcher.activity.startActivity(launchIntent)
            // Suppresses the transition animation for the finish-and-relaunch.
            launcher.activity.overridePendingTransition(0, 0)
            Logging.getLogger()
            launcher.analytics.logEvent(FelisFinishActivityEvent("NEW_DOCUMENT", null))
            launcher.finishedEarly = true
            shouldSkipOnCreate = true
        } else if (launcher.activity.isTaskRoot) {
            shouldSkipOnCreate = false
        } else {
            launcher.onSkippedCreate(launcher.activity, savedInstanceState)
            launcher.activity.finish()
            // The app task list is read only on API 23 and above. Below that, the finish event is
            // tracked with null class names.
            val taskActivities: Pair<String?, String?>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val manager = launcher.activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val taskInfo = manager.appTasks.firstOrNull()?.taskInfo
                if (taskInfo != null) {
                    Pair(taskInfo.baseActivity?.className, taskInfo.topActivity?.className)
                } else {
                    null
                }
            } else {
                null
            }
            Logging.getLogger()
            launcher.analytics.logEvent(FelisFinishActivityEvent(taskActivities?.first, taskActivities?.second))
            launcher.finishedEarly = true
            shouldSkipOnCreate = true
        }
        // Returning before super.onCreate means the engine and the injected fields are never set
        // up. Because of this, onConfigurationChanged, onNewIntent and onDestroy check
        // finishedEarly and forward to the fragment activity instead.
        if (shouldSkipOnCreate) {
            // Prevent executing pieces of logic that should not be run (like onCreate in Unity Engine, Felis logic, etc.)
            ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "onCreate (engine part) - finishing immediately, already running")
            return
        }

        with(ServiceLocator.deviceMonotonicClock) {
            observe(lifecycle)
        }

        if (DisplayObstructionsHelper.isDisabled(this)) {
            // Not enabling because disabled in config
            Logger.info("DisplayObstructionsHelper", "Not enabling display obstructions support, support was disabled in configuration")
        } else {
            DisplayObstructionsHelper.initialized = false
            val window: Window = window
            DisplayObstructionsHelper.displayInfo =
                DisplayUtil.getDisplay(this).toString()
            if (DisplayObstructionsHelper.isSupported()) {
                // requestWindowFeature must run before the content view is set, so this block has
                // to stay ahead of super.onCreate below.
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                val lp: WindowManager.LayoutParams = window.attributes
                // Lets the layout extend into the display cutout on the short edges. The window
                // attributes must be reassigned for the change to apply.
                lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.attributes = lp

                // Enabling support
                Logger.info("DisplayObstructionsHelper", "Display obstructions support enabled")
            } else {
                Logger.info("DisplayObstructionsHelper", "Will not enable display obstructions support since API level is lower than P")
            }
        }

        // Stops the app-loading trace only if it is still running. This avoids stopping a trace
        // that was never started or already ended.
        if (performanceTracker.isTracking("AppLoading")) {
            performanceTracker.stopTracking("AppLoading")
        }

        performanceTracker.measure("OnCreateGame") {
            ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "onCreate (engine part)")
            super.onCreate(savedInstanceState)
        }

        performanceTracker.measure("OnCreateFelis") {
            // The code below reads lateinit fields such as engineHelper, navigation and
            // inventoryBinding, so this injection step must complete first.
            performanceTracker.measure("ActivityDepInjection", InitSabretoothAction(this))

            val engineHelper = engineHelper
            ErrorReporter.leaveTaggedBreadcrumb("EngineHelper", "onCreate")
            val extras = engineHelper.activity.intent.extras
            Logger.trace("onCreate()")
            try {
                val externalFilesDir = engineHelper.appContext.getExternalFilesDir(null)
                externalFilesDir?.mkdirs()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (engineHelper.buildInfo.buildType != AppBuildType.RELEASE) {
                Logger.setNativeLogging(engineHelper.appContext, true)
            }
            val layout = engineHelper.activity.findViewById<ConstraintLayout>(com.ixtenix.engine.R.id.felis_main_view)
            engineHelper.stateStore = SystemBarsController(engineHelper.activity, layout!!)
            // The window surface is handed back to the framework, and the pixel format is set to
            // RGBX_8888 before EngineSetup runs.
            engineHelper.activity.window.takeSurface(null)
            engineHelper.activity.window.setFormat(PixelFormat.RGBX_8888)
            InAppPushNotificationBlocker(engineHelper.activity, engineHelper, true)
            EventManager.getInstance().fireEvent(-5, extras)
            if (engineHelper.buildInfo.buildType != AppBuildType.RELEASE) {
                Logger.trace(GLES20.glGetString(GLES20.GL_EXTENSIONS))
            }
            System.err.println("Version code = " + ImageCache.getVersionCode(engineHelper.appContext))
            val systemBars = engineHelper.stateStore!!
            SystemBarsController.hideSystemBars(systemBars.activity, systemBars.layout)
            // Below API 30 the bars can reappear through system UI visibility changes. This
            // listener is how they are re-hidden on those versions.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                systemBars.activity.window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
                    SystemBarsController.onSystemUiVisibilityChange(systemBars, visibility)
                }
            }
            // getSystemFeatureController and getPermissionController depend on these two
            // assignments. Calls made before onCreate reaches this point fail.
            engineHelper.systemFeatureManager = SystemFeatureManager(engineHelper.activity, engineHelper)
            engineHelper.permissionController = PermissionController(engineHelper.activity, engineHelper)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                try {
                    val shortcutManager = engineHelper.appContext.getSystemService(ShortcutManager::class.java)!!
                    // Dynamic shortcuts are cleared on every engine start. Any Throwable from
                    // ShortcutManager is logged and ignored, so a failure here does not abort
                    // onCreate.
                    if (shortcutManager.dynamicShortcuts.isNotEmpty()) {
                        shortcutManager.removeAllDynamicShortcuts()
                    }
                } catch (e: Throwable) {
                    Logger.warn("EngineHelper", "System API in ShortCutManager is not support by framework", e)
                }
            }
            engineHelper.accountInfo.setListener(engineHelper.getUserSupportBinding()!!)

            val navigationPlaceholder: View = findViewById<View>(R.id.felisNavigationPlaceholder)!!
            navigation.attachContainer(navigationPlaceholder as ViewGroup, R.id.loadingScreenPlaceholder)
            navigation.addDestinationListener(this, navigationEngineHandler)
            navigation.addDestinationListener(
                this,
                ImageCacheNavigationListener(ImageLoaderHolder::imageLoader)
            )

            mainView = findViewById<ConstraintLayout>(R.id.felis_main_view)!!
            val mainView = mainView
            // The safe-area observer is shared through DisplayObstructionsHelper. The first
            // activity creates it and registers it forever on the remote config. Later activities
            // only repoint its weak reference, so the observer is never registered twice and an
            // old activity is not kept alive.
            val safeAreaObserver = DisplayObstructionsHelper.safeAreaObserver
            if (safeAreaObserver == null) {
                DisplayObstructionsHelper.safeAreaObserver = SafeAreaObserver(this)
                ServiceLocator.getRemoteConfig()
                    .asLiveData { ConfigCompat.getDisplayObstructionsConfig(this) }
                    .observeForever(DisplayObstructionsHelper.safeAreaObserver)
            } else {
                safeAreaObserver.activityRef = WeakReference(this)
            }
            mainView.setOnApplyWindowInsetsListener(WindowInsetsListener(this))

            val lifecycleScope = lifecycleScope

            // Session foregrounding here needs both task root and no anti-addiction pause. A null
            // pause flow counts as not paused.
            if (isTaskRoot && ZenvaRioService.shouldPauseFlow()?.value != true) {
                val session = ServiceLocator.getSession()
                session.beginSession()
                val scene = session.getCurrentScene()
                if (scene == null) {
                    // With no current scene, gameplay becomes the current scene. A third-party
                    // scene left open is ended instead.
                    session.setScene(Session.Scene.Gameplay)
                } else if (scene.isThirdParty()) {
                    session.clearScene()
                }
            }

            val shouldPause = ZenvaRioService.shouldPauseFlow()
            if (shouldPause != null) {
                // The collection is tied to lifecycleScope, so it stops when the activity is
                // destroyed.
                lifecycleScope.launch {
                    shouldPause.collect { paused ->
                        FelisBridge.onShouldPauseChanged(paused)
                    }
                }
            }

            // Two pauses take the depth from 0 to 2. The resumeEngine in onResume only brings it
            // back to 1, so the player stays paused until one more resumeEngine call is made.
            pauseEngine()
            pauseEngine()
            val lorneTia = sabretoothComponent.getLorneTia()
            getLoadingScreen().attach(this, lorneTia)
            // Loading-screen setup must come before start, so the starting flow finds the screen
            // already prepared.
            lorneTia.onStart(LorneTiaFinishedListener(this))

            ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "onCreate (native part)")

            val tracker: VideoGalleryTracker = FelisVideoGallery.tracker
            tracker.bindLifecycle(lifecycle)

            // Restart on top of the task and restore the manifest orientation after a recreation
            if (savedInstanceState != null) {
                val activity = activityLauncher.activity
                val restartIntent = Intent(activity, activity.javaClass)
                restartIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                activity.startActivity(restartIntent)
                val activities = PackageManagerCompat.getPackageInfoCompat(
                    activity.packageManager,
                    activity.packageName,
                    PackageManager.GET_ACTIVITIES
                ).activities
                // Finds the manifest entry for this activity's own class. The orientation is set
                // only when it differs from the current request, which avoids a needless
                // orientation change.
                val info = activities?.firstOrNull { it.name == activity.javaClass.name }
                val orientation: Int? = info?.screenOrientation
                if (orientation != null) {
                    if (activity.requestedOrientation != orientation) {
                        activity.requestedOrientation = orientation
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "onDestroy")
        // After an early finish nothing engine-side was created. Destruction goes to the fragment
        // activity, and any other activity type throws IllegalStateException.
        if (activityLauncher.finishedEarly) {
            // Not fully initialized - don't interact with Unity engine
            activityLauncher.activity.run {
                when (this) {
                    is BaseFragmentActivity -> fragmentActivityOnDestroy()
                    is GameFragmentActivity -> fragmentActivityOnDestroy()
                    else -> throw IllegalStateException("Unsupported Activity: '${javaClass.name}'")
                }
            }
            return
        }

        super.onDestroy()
        engineHelper
        ErrorReporter.leaveTaggedBreadcrumb("EngineHelper", "onDestroy")
        // The destroy event fires before all listeners are removed, so they still receive it.
        // Everything registered on the EventManager is gone after this.
        EventManager.getInstance().fireEvent(-6, null)
        val eventManager = EventManager.getInstance()
        eventManager.unregisterAll()
        eventManager.listenerRegistry.listeners.clear()
        PushHandler.pendingPermission = null
    }

    override fun onEnterVideoGallery(source: String) {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "onEnterVideoGallery")
        FelisVideoGallery.onEnter(source)
    }

    override fun onExitVideoGallery() {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "onExitVideoGallery")
        FelisVideoGallery.onExit()
    }

    override fun onGameTransition(sceneIndex: Int) {
        ZenvaRioService.zenvaRio?.onGameTransition(this, sceneIndex)
    }

    override fun onNewIntent(intent: Intent?) {
        DeeplinkProviders.getDeeplinkHandler(this)?.onNewIntent(intent)
        DeeplinkProviders.getAltDeeplinkHandler(this)?.onNewIntent(intent)

        // Deep-link handling above runs even for an early-finished instance. Only the engine part
        // below is skipped.
        if (activityLauncher.finishedEarly) {
            // Not fully initialized - don't interact with Unity engine
            activityLauncher.activity.run {
                when (this) {
                    is BaseFragmentActivity -> fragmentActivityOnNewIntent(intent)
                    is GameFragmentActivity -> fragmentActivityOnNewIntent(intent)
                    else -> throw IllegalStateException("Unsupported Activity: '${javaClass.name}'")
                }
            }
            return
        }
        super.onNewIntent(intent)
        val engineHelper = engineHelper
        // Replaces the activity's intent, so later reads of intent extras (language, testData,
        // testMode) see the new intent.
        engineHelper.activity.intent = intent
        val controller = engineHelper.permissionController!!
        val pendingPermission = controller.pendingPermission
        // A permission request still waiting when the new intent arrived is retried.
        if (pendingPermission != null) {
            controller.requestSystemPermission(pendingPermission)
        }
        intent?.let { billing.handleDeepLink(it) }
    }

    override fun onPause() {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "onPause")
        // The safe-area listener is attached only between onResume and onPause. Obstruction
        // changes while paused do not move the banner or reach the engine.
        DisplayObstructionsHelper.removeListener(safeAreaListener)
        performanceTracker.measure("OnPauseGame") { super.onPause() }
        performanceTracker.measure("OnPauseFelis") {
            val engineHelper = engineHelper
            Logger.debug("EngineHelper", "onPause()")
            ErrorReporter.leaveTaggedBreadcrumb("EngineHelper", "onPause")
            Logger.debugf("EngineHelper", "skipPauseOnce = %s", EngineHelper.skipPauseOnce)
            // One-shot flag: it skips exactly one pause and is cleared here.
            if (EngineHelper.skipPauseOnce) {
                EngineHelper.skipPauseOnce = false
            } else {
                Logger.debugf("EngineHelper", "alreadyPaused = %s", engineHelper.alreadyPaused)
                // alreadyPaused guards against running the pause work twice in a row. onResume
                // elsewhere is expected to clear it.
                if (!engineHelper.alreadyPaused) {
                    engineHelper.alreadyPaused = true
                    engineHelper.resumed = false
                    ImageCache.onPause()
                    Logger.debug("EngineHelper", "pauseEngine")
                }
            }
            EventManager.getInstance().fireEvent(-2, null)
            EventManager.getInstance().fireEvent(-7, null)
            engineHelper.activity.window.clearFlags(4718592)
            TalkingBackupAgent.notifyDataChanged(engineHelper.appContext)
            // Paired with the resumeEngine in onResume, so a pause/resume cycle leaves the depth
            // unchanged.
            pauseEngine()
            FelisBridge.isActivityResumed = false
            ServiceLocator.getSession().endSession()
            appStateMetadataTracker.track(AppStateMetadataTracker.Event.APP_PAUSED)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        engineHelper.onRequestPermissionsResult(requestCode, arrayOf<String?>(*permissions), grantResults)
    }

    override fun onResume() {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "onResume")
        performanceTracker.measure("OnResumeGame") { super.onResume() }
        performanceTracker.measure("OnResumeFelis") {
            val engineHelper = engineHelper
            Logger.debug("EngineHelper", "onResume()")
            ErrorReporter.leaveTaggedBreadcrumb("EngineHelper", "onResume")
            EventManager.getInstance().fireEvent(-1, null)
            Logger.debugf("EngineHelper", "%s", engineHelper.resumed)
            // The first resume posts EngineInitRunnable to the UI thread. Later resumes call
            // onInitializedResume directly.
            if (engineHelper.resumed) {
                engineHelper.resumeEngine()
            } else {
                ImageCache.post(EngineInitRunnable(engineHelper))
            }
            val systemBars = engineHelper.stateStore!!
            SystemBarsController.hideSystemBars(systemBars.activity, systemBars.layout)
            engineHelper.afterResume()
            DisplayObstructionsHelper.addListener(safeAreaListener)
            resumeEngine()

            // Keep the engine paused while a pause is still pending
            if (pauseDepth > 0 && isFocusRestorePendingForGroup) {
                Logging.getLogger()
                logMarker
                super.pauseEngine()
            }

            FelisBridge.isActivityResumed = true

            // Same session logic as onCreate, but without the task-root check.
            if (ZenvaRioService.shouldPauseFlow()?.value != true) {
                val session = ServiceLocator.getSession()
                session.beginSession()
                val scene = session.getCurrentScene()
                if (scene == null) {
                    session.setScene(Session.Scene.Gameplay)
                } else if (scene.isThirdParty()) {
                    session.clearScene()
                }
            }

            billing.showSubscriptions(this, this.lifecycle)

            // When the flag is set, the main view's parent is relaid out and the view is raised
            // with elevation 1 on every resume.
            if (isFocusRestorePendingForGroup) {
                mainView.parent.requestLayout()
                mainView.elevation = 1f
            }

            appStateMetadataTracker.track(AppStateMetadataTracker.Event.APP_RESUMED)
        }
    }

    /**
     * Navigation state is added to the bundle after super has saved its own state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        navigation.restoreState(outState)
    }

    override fun onStart() {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "onStart")
        performanceTracker.measure("OnStartGame") { super.onStart() }
        performanceTracker.measure("OnStartFelis") {
            val engineHelper = engineHelper
            Logger.verbose("EngineHelper", "onStart")
            ErrorReporter.leaveTaggedBreadcrumb("EngineHelper", "onStart")
            engineHelper.checkPushPermissions()
            EventManager.getInstance().fireEvent(-3, null)
        }

    }

    override fun onStop() {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "onStop")
        performanceTracker.measure("OnStopGame") { super.onStop() }
        performanceTracker.measure("OnStopFelis") {
            engineHelper
            Logger.verbose("EngineHelper", "onStop")
            ErrorReporter.leaveTaggedBreadcrumb("EngineHelper", "onStop")
            EventManager.getInstance().fireEvent(-4, null)
        }
    }

    override fun onUserStateRestore() {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "onUserStateRestore")
        ServiceLocator.config.refresh(AppEvent.UserStateRestored)
    }

    /**
     * This method is called when the window focus changes.  Gaining focus is deferred while
     * the engine is paused, and the system bar settings are re-applied on focus.
     * @param hasFocus true if the window has focus
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        Logging.getLogger()
        logMarker

        // A focus gain is deferred while the engine is paused and the flag is set. Any other case
        // clears a pending gain and forwards the change at once.
        if (hasFocus && isFocusRestorePendingForGroup && pauseDepth > 0) {
            focusRestorePending = true
        } else {
            focusRestorePending = false
            super.onWindowFocusChanged(hasFocus)
        }

        // The system bars are re-hidden on every focus gain, even a deferred one. mainLayout can
        // be null before onCreate has set it.
        val mainLayout = engineHelper.stateStore
        if (mainLayout != null) {
            if (hasFocus) {
                SystemBarsController.hideSystemBars(mainLayout.activity, mainLayout.layout)
            }
        }
    }

    /**
     * Opens the provided application
     * @param appId - The package name of the application to open
     * @return True if able to open the application, false if not
     */
    override fun openApp(appId: String): Boolean {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "openApp")
        val engineHelper = engineHelper
        val intent = engineHelper.activity.packageManager
            .getLaunchIntentForPackage(appId)
        var success = false
        // Any exception from starting the app, including a missing launch intent, is swallowed and
        // reported as false.
        try {
            engineHelper.activity.startActivity(intent)
            success = true
        } catch (e: Exception) {
        }
        return success
    }

    /**
     * Opens the app info dialog so that users can change app settings.
     * Usually done so that users can change denied permissions
     */
    override fun openAppInfoDialog() {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "openAppInfoDialog")
        val engineHelper = engineHelper
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data =
            Uri.parse("package:" + engineHelper.activity.packageName)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        engineHelper.activity.startActivity(intent)
    }

    /**
     * Open a share dialog
     * @param subject - The chooser title
     * @param body - The text to share
     * @param acceptedServices - Not used
     */
    override fun openShareDialog(subject: String?, body: String, acceptedServices: String?) {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "openShareDialog")
        ImageCache.runOnUiThread {
            shareText(this, subject, body)
        }
    }

    /**
     * Opens the provided url in a browser window
     * @param url - The url to be opened
     */
    override fun openUrl(url: String) {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "openUrl")
        val engineHelper = engineHelper
        ImageCache.runOnUiThread {
            engineHelper.openUrl(url)
        }
    }

    /**
     * Opens up the video gallery
     * @param galleryId - The gallery to be opened
     * @param metadata - Json metadata for the gallery
     */
    override fun openVideoGallery(galleryId: String?, metadata: String?) {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "openVideoGallery")
        FelisVideoGallery.open(
            this,
            galleryId,
            metadata,
            {
                engineMessenger.sendMessage("_NativeDialogCancelled", "")
            },
            { response: String? ->
                val metadataMap = parseMetadata(metadata)?.toMutableMap()
                // If the metadata is null or does not parse to a map, no close message is sent.
                // Otherwise the response is added under cxInterstitialResponse.
                if (metadataMap != null) {
                    metadataMap["cxInterstitialResponse"] = response
                    engineMessenger.sendMessage("_CxInterstitialClosed", Gson().toJson(metadataMap))
                }
            }
        )
    }

    /**
     * Parses metadata from a Json
     * @param metadata - The json metadata
     */
    fun parseMetadata(metadata: String?): Map<String, Any?>? {
        // Convert metadata String to Map<String, Any>
        return metadata?.run {
            // The TypeToken keeps the generic map type. Gson reads JSON numbers inside Any values
            // as Double, and malformed input throws JsonSyntaxException.
            val type = object : TypeToken<Map<String, Any?>>() {}.type
            Gson().fromJson<Map<String, Any?>>(StringReader(metadata), type)
        }
    }

    /**
     * Pauses the engine putting it into the background
     */
    override fun pauseToHome() {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "pauseToHome")
        val engineHelper = engineHelper
        ImageCache.runOnUiThread {
            engineHelper.goToHomeScreen()
        }
    }

    /**
     * Notification from the engine that it is ready to receive messages
     */
    override fun readyToReceiveMessages() {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "readyToReceiveMessages")
        val engineHelper = engineHelper
        Logger.debug("EngineHelper", "readyToReceiveMessages")
        engineHelper.messenger.flushMessages()
    }

    /**
     * Reports a breadcrumb
     * @param message - The breadcrumb text
     */
    override fun reportBreadcrumb(message: String) {
        ErrorReporter.leaveBreadcrumb(message)
    }

    /**
     * Reports a breadcrumb with metadata
     * @param message - The breadcrumb text
     * @param metadataJson - The breadcrumb metadata
     * @param type - The breadcrumb type
     */
    override fun reportBreadcrumbWithMetadata(
        message: String,
        metadataJson: String,
        type: String,
    ) {
        val metaMap = parseMetadata(metadataJson)!!
        // type must exactly match a BreadcrumbKind constant name, or valueOf throws
        // IllegalArgumentException.
        @Suppress("UNCHECKED_CAST")
        ErrorReporter.notifyWithMetadata(message, metaMap as Map<String, Any>, BreadcrumbKind.valueOf(type))
    }

    /**
     * Report a non-fatal error
     * @param message - The error message to the report
     * @param stackTrace - The Stack trace of the error
     */
    override fun reportNonFatalError(message: String, stackTrace: Array<String>) {
        ErrorReporter.notifyException(EngineException.fromStackTraces(message, stackTrace))
    }

    /**
     * Triggers a request for the user to allow certain permissions
     * @param permissionString - permission type
     */
    override fun requestPermission(permissionString: String) {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "requestPermission")
        val engineHelper = engineHelper
        val permission = PermissionType.fromEngineName(permissionString)

        // An unknown permission name is reported back to the engine as a cancelled dialog, and no
        // request is made.
        if (permission == null) {
            val engineMessenger = engineHelper.messenger
            engineMessenger.sendMessage("_NativeDialogCancelled", "") //fail permission as an unsupported permission was requested
            return
        }

        // Microphone and notification requests show no explanation or settings prompt. Every other
        // known permission shows both.
        when (permission) {
            PermissionType.MICROPHONE, PermissionType.NOTIFICATIONS -> {
                engineHelper.askPermission(permissionString, false, false)
            }
            else -> {
                engineHelper.askPermission(permissionString, true, true)
            }
        }
    }

    /**
     * Triggers a request for the user to allow certain permissions
     * @param permissionId - permission type
     */
    override fun requestPermission(permissionId: String, showExplanation: Boolean, showSettings: Boolean) {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "requestPermission")
        engineHelper.askPermission(permissionId, showExplanation, showSettings)
    }

    /**
     * Saves and sends a report for an engine error
     * @param message - The error message
     * @param stackTrace - The Stack trace of the error
     */
    override fun saveAndSendStackTrace(message: String, stackTrace: Array<String>) {
        ErrorReporter.notifyException(EngineException.fromStackTraces(message, stackTrace))
    }

    /**
     * Schedules a reminder
     *
     * @param title - The title to be displayed on the reminder.
     * @param subtitle - The subtitle to be displayed on the reminder.
     * @param timeOffset - The time offset to show the reminder.
     * @param repeatWeekly - If the reminder should repeat weekly.
     */
    override fun setReminder(title: String?, subtitle: String?, timeOffset: Long, repeatWeekly: Boolean) {
        // The second slot is filled with null and the repeat interval with 0, so these overloads
        // map the engine's subtitle into the third slot.
        engineHelper.setReminder(title, null, subtitle, timeOffset, 0L, repeatWeekly, null, null, null, null)
    }

    /**
     * Schedules a reminder
     *
     * @param title - The title to be displayed on the reminder.
     * @param subtitle - The subtitle to be displayed on the reminder.
     * @param timeOffset - The time offset to show the reminder.
     * @param repeatWeekly - If the reminder should repeat weekly.
     * @param repeatInterval - The repeat interval of the reminder.
     */
    override fun setReminder(title: String?, subtitle: String?, timeOffset: Long, repeatWeekly: Boolean, repeatInterval: Long) {
        engineHelper.setReminder(title, null, subtitle, timeOffset, repeatInterval, repeatWeekly, null, null, null, null)
    }

    /**
     * Schedules a reminder with a follow-up prompt
     *
     * @param firstTitle - The firstTitle displayed on the alert.
     * @param firstSubtitle - The firstSubtitle to be displayed on the reminder.
     * @param timeOffset - The time offset to show the reminder.
     * @param repeatWeekly - If the reminder should repeat weekly.
     * @param secondTitle - The secondTitle to be displayed on the reminder.
     * @param secondSubtitle - The second subtitle of the reminder.
     * @param yesAction - The text of the accept button.
     * @param noAction - The text of the decline button.
     */
    override fun setReminder(
        firstTitle: String?,
        firstSubtitle: String?,
        timeOffset: Long,
        repeatWeekly: Boolean,
        secondTitle: String?,
        secondSubtitle: String?,
        yesAction: String?,
        noAction: String?,
    ) {
        engineHelper.setReminder(firstTitle, null, firstSubtitle, timeOffset, 0L, repeatWeekly, secondTitle, secondSubtitle, yesAction, noAction)
    }

    /**
     * Schedules a reminder with a follow-up prompt
     *
     * @param firstTitle - The firstTitle displayed on the alert.
     * @param firstSubtitle - The firstSubtitle to be displayed on the reminder.
     * @param timeOffset - The time offset to show the reminder.
     * @param repeatInterval - The repeat interval of the reminder.
     * @param repeatWeekly - If the reminder should repeat weekly.
     * @param secondTitle - The secondTitle to be displayed on the reminder.
     * @param secondSubtitle - The second subtitle of the reminder.
     * @param yesAction - The text of the accept button.
     * @param noAction - The text of the decline button.
     */
    override fun setReminder(
        firstTitle: String?,
        firstSubtitle: String?,
        timeOffset: Long,
        repeatInterval: Long,
        repeatWeekly: Boolean,
        secondTitle: String?,
        secondSubtitle: String?,
        yesAction: String?,
        noAction: String?,
    ) {
        engineHelper.setReminder(
            firstTitle, null, firstSubtitle, timeOffset, repeatInterval, repeatWeekly,
            secondTitle, secondSubtitle, yesAction, noAction
        )
    }

    /**
     * Schedules a reminder
     *
     * @param title        - The first text of the reminder.
     * @param subtitle     - The second text of the reminder.
     * @param customId     - The third text of the reminder.
     * @param timeOffset   - The time offset to show the reminder.
     * @param repeatWeekly - If the reminder should repeat weekly.
     */
    override fun setReminderWithTitle(
        title: String?,
        subtitle: String?,
        customId: String?,
        timeOffset: Long,
        repeatWeekly: Boolean,
    ) {
        // Here title, subtitle and customId fill the first three slots in order.
        engineHelper.setReminder(title, subtitle, customId, timeOffset, 0L, repeatWeekly, null, null, null, null)
    }

    /**
     * Schedules a reminder
     *
     * @param title - The first text of the reminder.
     * @param subtitle - The second text of the reminder.
     * @param customId - The third text of the reminder.
     * @param timeOffset - The time offset to show the reminder.
     * @param repeatWeekly - If the reminder should repeat weekly.
     * @param repeatInterval - The repeat interval of the reminder.
     */
    override fun setReminderWithTitle(
        title: String?,
        subtitle: String?,
        customId: String?,
        timeOffset: Long,
        repeatWeekly: Boolean,
        repeatInterval: Long,
    ) {
        engineHelper.setReminder(
            title, subtitle, customId, timeOffset, repeatInterval, repeatWeekly,
            null, null, null, null
        )
    }

    /***
     * Overridden method which ignores setRequestedOrientation calls made off the
     * main thread while the engine is paused.
     * @param requestedOrientation The desired orientation mode.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        // While paused in a GameFragmentActivity with the flag set, orientation requests from
        // background threads are dropped silently. Main-thread requests still go through.
        if (isFocusRestorePendingForGroup && this is GameFragmentActivity && pauseDepth > 0) {
            // Looper.isCurrentThread exists only from API 23. Older devices compare the thread
            // objects instead.
            val notOnMainThread = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                !Looper.getMainLooper().isCurrentThread
            } else {
                Thread.currentThread() != Looper.getMainLooper().thread
            }
            if (notOnMainThread) {
                return
            }
        }

        super.setRequestedOrientation(requestedOrientation)
    }

    /**
     * Override detected country code manually
     * @param countryCode - The country code to override
     */
    override fun setUserCountryCodeOverride(countryCode: String) {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "setUserCountryCodeOverride")
        val engineHelper = engineHelper

        // Stored under ccUserOverride in the "prefs" file. apply writes asynchronously, while the
        // tracking event and the app event go out immediately.
        val preferences = engineHelper.appContext.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.putString("ccUserOverride", countryCode)
        editor.apply()

        Logger.debugf("CountryManager", "setUserCountryCodeOverride: %s", countryCode)

        ServiceLocator.getAnalytics().logEvent(CountrySelectEvent(countryCode))

        ServiceLocator.config.refresh(AppEvent.CountryChange)
    }

    /**
     * Shows an native html page
     * @param url - The url to be displayed
     */
    override fun showNativeHtml(url: String?) {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "showNativeHtml")
        val engineHelper = engineHelper

        // The map is built only once. If the resource is missing, it stays empty and is not
        // retried on later calls.
        if (engineHelper.nativeDialogActions == null) {
            engineHelper.nativeDialogActions = HashMap()

            try {
                val nativeHtmls = engineHelper.appContext.resources.getStringArray(com.ixtenix.engine.R.array.felis_native_html_array)
                for (nativeHtml in nativeHtmls) {
                    // Each entry has the form "url,action". For example, "a,b" maps a to b.
                    // Entries with a third part, or with an empty action ("a,"), are skipped.
                    val urlAction = nativeHtml.split(",").dropLastWhile { it.isEmpty() }
                    if (urlAction.size == 2) {
                        engineHelper.nativeDialogActions!![urlAction[0]] = urlAction[1]
                    }
                }
            } catch (e: Resources.NotFoundException) {
                Logger.error("EngineHelper", "Resource felis_native_html_array not found!")
            }

        }
        ImageCache.runOnUiThread {
            engineHelper.handleNativeDialogAction(url)
        }
    }

    /**
     * Opens the settings activity
     */
    override fun showSettingsActivity() {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "showSettingsActivity")
        val engineHelper = engineHelper
        ImageCache.runOnUiThread {
            RequestActivitiesHandler.openAppSettings(engineHelper.activity)
        }
    }

    override fun startSendingEmail(
        subject: String?,
        text: String?,
        attachment: String?,
        channels: Array<String>?,
    ) {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "startSendingEmail")
        ImageCache.runOnUiThread {
            sendEmailFeedback(this)
        }
    }

    /**
     * Opens up the logs sending email dialog
     */
    override fun startSendingLogsViaEmail(
        subject: String?,
        text: String?,
        attachmentZip: String?,
        persistLogsFiles: Array<String>?,
    ) {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "startSendingLogsViaEmail")
        ImageCache.runOnUiThread {
            sendLogsFeedback(this)
        }
    }

    /**
     * External app offers are no longer supported; only logs that fact.
     */
    override fun startShowingExternalAppOffers() {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "startShowingExternalAppOffers")
        engineHelper
        Logger.notice("EngineHelper", "Offers are no longer supported")
    }

    /**
     * Subscribes the user to receive push notifications
     */
    override fun startSubscribingToPushNotifications(userVisibleOnly: Boolean) {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "startSubscribingToPushNotifications")
        val engineHelper = engineHelper

        Logger.info("PushHandler", "startSubscribingToPushNotifications")

        val preferences = engineHelper.prefs
        val editor = preferences.edit()
        // The notifications preference is set before the subscribe call is queued on the UI
        // thread.
        editor.putBoolean("notifications", true)
        editor.apply()

        ImageCache.runOnUiThread {
            engineHelper.requestPushPermission(userVisibleOnly)
        }
    }

    /**
     * Unsubscribes the user from receiving push notifications
     */
    override fun startUnsubscribingFromPushNotifications() {
        ErrorReporter.leaveTaggedBreadcrumb("LegacyBindingActivity", "startUnsubscribingFromPushNotifications")
        val engineHelper = engineHelper

        Logger.info("PushHandler", "startUnsubscribingFromPushNotifications")

        ImageCache.runOnUiThread {
            engineHelper.disablePushNotifications()
        }
    }

    val logMarker: Marker
        get() = MarkerFactory.getMarker("LegacyBindingActivity")

    companion object {

        // Margins are applied on the UI thread, but the engine message is sent from the calling
        // thread right away. The engine can therefore be told before the margins change.
        private fun onSafeAreaChanged(
            activity: LegacyBindingActivity,
            safeArea: DisplaySafeArea,
        ) {
            ImageCache.runOnUiThread {
                applySafeAreaMargins(activity, safeArea)
            }
            activity.engineMessenger.sendMessage(
                "_OnDisplayObstructionsInfoChange",
                DisplayObstructionsHelper.getDisplayObstructionsInfoJson()
            )
        }

        private fun applySafeAreaMargins(activity: LegacyBindingActivity, safeArea: DisplaySafeArea) {
            with(activity.bannerHostContainer) {
                // bannerHostContainer must sit inside a ConstraintLayout, or this cast throws. The
                // params are reassigned so the new margins take effect.
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.setMargins(safeArea.left, safeArea.top, safeArea.right, safeArea.bottom)
                layoutParams = params
            }
        }

        private fun shareText(activity: Activity, subject: String?, body: String) {
            val share = Intent(Intent.ACTION_SEND)
            share.type = "text/plain"
            share.putExtra(Intent.EXTRA_TEXT, body)

            try {
                // A null subject gives the chooser no title. If no activity can share, the
                // exception is swallowed.
                activity.startActivity(Intent.createChooser(share, subject))
            } catch (e: ActivityNotFoundException) {
                Logging.getLogger()
            }
        }

        // Both feedback helpers make the same call, with no exception attached.
        private fun sendEmailFeedback(activity: Context) {
            ErrorReporter.notifyFragmentError(null, false, activity as FragmentActivity)
        }

        private fun sendLogsFeedback(activity: Context) {
            ErrorReporter.notifyFragmentError(null, false, activity as FragmentActivity)
        }
    }

}
