/*
 * Declares the calls an implementer must supply on top of EngineBinding; it holds no state and
 * gives no member a default body. Most members take and return plain strings, numbers, booleans
 * and arrays, while the part getters hand back binding interfaces from other packages, through
 * which further calls go. Several names are overloaded with added or reordered parameters, so
 * Kotlin and Java pick the overload by argument count and types, and positional arguments must
 * follow each signature's own order.
 */
package com.ixtenix.engine

import com.ixtenix.engine.audio.recording.EngineAudioManager
import com.ixtenix.engine.authentication.AuthenticationBinding
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.compliance.ComplianceManagerWrapper
import com.ixtenix.engine.gamecenter.GameCenterBinding
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.engine.ixbenia.IxbeNiaPlugin
import com.ixtenix.engine.loadingscreen.LoadingScreenBinding
import com.ixtenix.engine.screenrecorder.ScreenRecorderBinding
import com.ixtenix.engine.speechrecognition.SpeechRecognitionBinding
import com.ixtenix.engine.usersupport.UserSupportBinding
import com.ixtenix.jalnorel.permission.PermissionController
import com.ixtenix.system.feature.SystemFeature

/**
 * Everything the engine calls on the main activity besides EngineBinding: app and device info, lifecycle and
 * messaging, permissions, push and reminders, links, error reporting, analytics, and the getters of the bindings
 * for each part.
 */
interface LegacyEngineBinding : EngineBinding {
    fun addBqEvent(data: ByteArray)
    fun addBqEvents(data: Array<ByteArray>)
    /**
     * The two overloads differ by arity: this one takes a whole section as a JSON string, and the
     * next one takes a single key and string value.
     */
    fun addErrorReportingMetadata(section: String, metadataJson: String)
    fun addErrorReportingMetadata(section: String, key: String, metadata: String)
    fun afterFirstRoomSceneLoad()
    fun applicationQuit()
    fun arePushNotificationsAvailable(): Boolean
    fun canSendEmail(): Boolean
    fun checkCameraHardware(): Boolean
    fun checkPermission(permissionString: String): Boolean
    fun clearAllReminders()
    fun clearFirebaseDeepLink()
    /**
     * Unlike reportNonFatalError and saveAndSendStackTrace, both arguments may be null here, so
     * implementers must handle a missing message or stack trace.
     */
    fun dispatchException(exception: String?, stackTrace: Array<String>?)
    fun getAndroidApiVersion(): Int
    fun getAppBuild(): String
    fun getAppId(): String
    fun getAppLanguage(): String
    fun getAppLocale(): String
    fun getAppToken(): String
    fun getAppVersion(): String
    /**
     * The only part getter with a nullable result, so callers must check it before use.
     */
    fun getAudioManager(): EngineAudioManager?
    fun getAdManager(): InventoryBinding
    fun getAuthentication(): AuthenticationBinding
    fun getBatteryInfo(): String
    fun getCommonQueryParams(): String
    fun getCommonQueryParamsString(): String
    fun getCompactAppName(): String
    fun getComplianceManagerWrapper(): ComplianceManagerWrapper
    fun getCountryCode(): String
    /**
     * Nullable, unlike most other info getters that return String.
     */
    fun getDisplayObstructionsInfo(): String?
    fun getFirebaseDeepLink(): String?
    fun getGameCenter(): GameCenterBinding
    fun getIxbeNiaPlugin(): IxbeNiaPlugin
    fun getGplay(): Boolean
    fun getInAppEventData(): String
    fun getInternalStoragePath(): String
    fun getInternetConnectionType(): Int
    fun getLanguageCode(): String
    fun getLibraryVersion(): String
    fun getLoadingScreen(): LoadingScreenBinding
    /**
     * The three native heap figures are Long, so sizes beyond the Int range pass without overflow.
     */
    fun getNativeHeapAllocatedSize(): Long
    fun getNativeHeapFreeSize(): Long
    fun getNativeHeapSize(): Long
    fun getOverriddenLanguage(): String?
    fun getPermissionController(): PermissionController
    fun getPlatform(): String
    fun getPromoLibraryVersion(): String
    /**
     * Returns the same interface type as InventoryBinding.getPromoNews; whether both give the same
     * instance depends on the implementer.
     */
    fun getPromoNewsManager(): InventoryBinding.PromoNewsBinding
    fun getPurchaseManagerWrapper(): BillingBinding
    fun getRestoreId(): String?
    fun getScreenRecorder(): ScreenRecorderBinding
    fun getServerBaseUrl(): String
    fun getSpeechRecognition(): SpeechRecognitionBinding
    fun getStoreGroup(): String
    /**
     * The only part getter that takes an argument; the feature is looked up by a string name.
     */
    fun getSystemFeatureController(feature: String): SystemFeature
    fun getTestData(): String?
    fun getTestMode(): String?
    fun getUid(): String?
    fun getUserAgentName(): String
    fun getUserCountryCodeOverride(): String?
    fun getUserSupportBinding(): UserSupportBinding
    fun isAppInstalled(appId: String): Boolean
    /**
     * The version argument may be null; the one-argument overload above takes only the app id.
     */
    fun isAppInstalled(appId: String, version: String?): Boolean
    fun isInitializing(): Boolean
    fun isManualPushSubscriptionAvailable(): Boolean
    fun isRooted(): Boolean
    fun launchInAppReview()
    fun loadGridData(): String?
    fun logAppsFlyerEvent(eventName: String, data: String?)
    fun mustShowCountryCodeOverride(): Boolean
    fun nativeLogging(enabled: Boolean)
    fun openApp(appId: String): Boolean
    fun openAppInfoDialog()
    /**
     * Only body is non-null; subject and acceptedServices may be null.
     */
    fun openShareDialog(subject: String?, body: String, acceptedServices: String?)
    fun openUrl(url: String)
    fun openVideoGallery(galleryId: String?, metadata: String?)
    fun onEnterVideoGallery(source: String)
    fun onExitVideoGallery()
    fun onAdjustmentChange()
    fun onUserStateRestore()
    fun onGameTransition(sceneIndex: Int)
    fun pauseToHome()
    fun readyToReceiveMessages()
    fun reportBreadcrumb(message: String)
    fun reportBreadcrumbWithMetadata(message: String, metadataJson: String, type: String)
    fun reportNonFatalError(message: String, stackTrace: Array<String>)
    fun requestPermission(permissionString: String)
    /**
     * This overload takes a permission id and two flags, while the one above takes only a
     * permission string.
     */
    fun requestPermission(permissionId: String, showExplanation: Boolean, showSettings: Boolean)
    fun saveAndSendStackTrace(message: String, stackTrace: Array<String>)
    fun setReminder(title: String?, subtitle: String?, timeOffset: Long, repeatWeekly: Boolean)
    /**
     * repeatInterval comes last here and in setReminderWithTitle, but before repeatWeekly in the
     * nine-argument overload below, so positional calls must follow each signature's own order.
     */
    fun setReminder(title: String?, subtitle: String?, timeOffset: Long, repeatWeekly: Boolean, repeatInterval: Long)
    fun setReminder(
        firstTitle: String?, firstSubtitle: String?, timeOffset: Long, repeatWeekly: Boolean,
        secondTitle: String?, secondSubtitle: String?, yesAction: String?, noAction: String?,
    )
    /**
     * Differs from the overload above only by repeatInterval, which sits between timeOffset and
     * repeatWeekly.
     */
    fun setReminder(
        firstTitle: String?, firstSubtitle: String?, timeOffset: Long, repeatInterval: Long, repeatWeekly: Boolean,
        secondTitle: String?, secondSubtitle: String?, yesAction: String?, noAction: String?,
    )
    fun setReminderWithTitle(title: String?, subtitle: String?, customId: String?, timeOffset: Long, repeatWeekly: Boolean)
    fun setReminderWithTitle(
        title: String?, subtitle: String?, customId: String?, timeOffset: Long, repeatWeekly: Boolean, repeatInterval: Long,
    )
    fun setUserCountryCodeOverride(countryCode: String)
    fun showNativeHtml(url: String?)
    fun startSendingEmail(subject: String?, text: String?, attachment: String?, channels: Array<String>?)
    /**
     * Every argument may be null, as in startSendingEmail.
     */
    fun startSendingLogsViaEmail(subject: String?, text: String?, attachmentZip: String?, persistLogsFiles: Array<String>?)
    fun startShowingExternalAppOffers()
    fun startSubscribingToPushNotifications(userVisibleOnly: Boolean)
    fun startUnsubscribingFromPushNotifications()
}
