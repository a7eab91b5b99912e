/*
 * Connects the Android activity to the game engine: it answers engine requests for permissions,
 * push notifications, reminders, URLs and native dialogs, and reports outcomes back as named
 * events through EngineMessenger. Construction loads the push service once, binds remote config
 * observation to the activity and records the main thread. Permission outcomes arrive either
 * through the system result callback or PermissionController's callback and meet in
 * sendPermissionResult, which resumes the engine and, for notifications, rechecks push
 * registration. Resuming is guarded by the resumed flag and the static one-shot skipResumeOnce,
 * which the companion shares across instances. processLaunchIntent reports a notification launch
 * to the engine and analytics, once per notification.
 */
package app.engine.helper

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import analytics.core.Analytics
import app.analytics.permission.PermissionPrivacyEvent
import app.component.ServiceLocator
import app.config.model.AppEvent
import app.config2.PreferenceMigrator
import app.device.info.AppInfo
import app.events.EventManager
import app.links.Logger2
import app.links.RequestActivitiesHandler
import f.e.e.permission.PermissionCallback
import f.e.e.permission.PermissionType
import f.e.e.permission.PermissionDialog.DialogMode as PermissionDialogType
import app.push.PushHandler
import app.push.PushReregistrar
import app.push.PushService
import app.push.event.NotificationClickEvent
import app.push.event.RemoteNotificationClickEvent
import app.resources.NavigationProvider
import app.resources.Destination.TestingToolsDestination
import app.resources.Destination.WebViewDestination
import app.resources3.ResourceIds
import app.ui.SystemBarsController
import app.system.bluetooth.BluetoothScanCallback
import app.usersupport.UserSupport
import app.utils.openUriWithProgress
import com.google.gson.JsonObject
import felis.callback.Loader
import com.ixtenix.engine.EngineBinding
import com.ixtenix.engine.audio.recording.EngineAudioManager
import com.ixtenix.engine.ixbenia.IxbeNiaPlugin
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.engine.reminder.LocalReminder
import com.ixtenix.engine.usersupport.UserSupportBinding
import com.ixtenix.felis.core.info.AppBuildType
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.jalnorel.permission.PermissionController
import com.ixtenix.system.controller.SystemFeatureManager
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import unnamed.ServiceProviders
import java.util.LinkedList
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class EngineHelper(
    prefs: SharedPreferences,
    @JvmField
    val activity: FragmentActivity,
    @JvmField
    val messenger: EngineMessenger,
    val engineBinding: EngineBinding,
    var ixbeNiaPlugin: IxbeNiaPlugin?,
    val eventSender: Analytics,
    var connectivityObserver: ConnectivityObserver,
    var accountInfo: UserSupport,
    var buildInfo: AppInfo,
) : ActivityCompat.OnRequestPermissionsResultCallback, PermissionCallback, BluetoothScanCallback {

    /**
     * Holds the push opt-in under the "notifications" key, which disablePushNotifications writes
     * and checkPushPermissions reads.
     */
    @JvmField
    val prefs: SharedPreferences
    @JvmField
    val appContext: Context
    /**
     * Created lazily by getUserSupportBinding; volatile so the double-checked creation hands other
     * threads a fully built instance.
     */
    @JvmField
    @Volatile var userSupportBinding: UserSupportBinding? = null
    /**
     * Set by requestPushPermission before it asks; sendPermissionResult reads and clears it, and
     * suppresses the generic _OnRequestedPermissionResult event for that request.
     */
    var pushPermissionRequested: Boolean
    /**
     * Must be assigned before isPermissionGranted, askPermission or a system permission result
     * runs, since each dereferences it with !!.
     */
    var permissionController: PermissionController? = null
    var systemFeatureManager: SystemFeatureManager? = null
    @JvmField
    var gameState: PushReregistrar? = null
    @JvmField
    var underSplashInitializer: UnderSplashInitializer?

    var nativeDialogActions: MutableMap<String?, String>? = null

    var stateStore: SystemBarsController? = null

    /**
     * Built in init; processLaunchIntent refreshes it with a push event when a notification flag
     * is pending, or with null otherwise.
     */
    @JvmField
    var pushDispatcher: PreferenceMigrator?
    @JvmField
    var pendingCallbacks: LinkedList<UnderSplashInitializer.InitStep>?
    var resumed = false
    var alreadyPaused = false
    var resumePending = false

    /**
     * Set by processLaunchIntent when it finishes, including when it stops early on a repeated
     * notification; volatile so other threads see the change.
     */
    @JvmField
    @Volatile var launchHandled = false
    /**
     * Only created in init when sab_feature_talkback_enabled is true; null otherwise.
     */
    var audioManager: EngineAudioManager? = null
    /** The soft view controller, made by AudioSetupStep under the splash screen. */
    @JvmField
    var stateHolder: SoftViewController? = null

    /** The soft view controller as the activity's back handling reads it: soft-paused while its dialog shows. */
    val softPauseHandler: SoftViewController?
        get() = stateHolder

    /**
     * Runs on every resume: clears the pause guard onPause set, so the next pause does its work,
     * and resumes the engine's held main-thread work.
     */
    fun afterResume() {
        alreadyPaused = false
        resumeEngine()
    }

    /**
     * Double-checked lazy creation: the unlocked check skips locking once the binding exists, and
     * the second check inside the lock stops two threads from both creating one. The lock is the
     * UserSupportBinding class object, shared with any other code that locks on it.
     */
    fun getUserSupportBinding(): UserSupportBinding? {
        if (userSupportBinding == null) {
            synchronized(UserSupportBinding::class.java) {
                if (userSupportBinding == null) {
                    userSupportBinding = UserSupportBinding(messenger, accountInfo)
                }
            }
        }
        return userSupportBinding
    }

    /**
     * True in every lifecycle state except RESUMED, so a started but not resumed activity counts
     * as not resumed. The cast throws if the lifecycle is not a LifecycleRegistry.
     */
    val isNotResumed: Boolean
        get() = (activity.lifecycle as LifecycleRegistry).currentState != Lifecycle.State.RESUMED

    fun cancelLocalReminders() {
        LocalReminder.a(appContext)
    }
    fun openUrl(url: String?) {
        // With felis_open_urls_internally set, the URL opens in the in-app web view and a null url
        // throws at url!!; otherwise it goes to openUriWithProgress.
        if (appContext.resources.getBoolean(BooleanResources.felis_open_urls_internally)) {
            NavigationProvider.getNavigation(activity).navigate(
                WebViewDestination(
                    url!!,
                    "Destination.DEFAULT_VALUE",
                    false,
                    true
                ), null
            )
        } else {
            openUriWithProgress(activity, Uri.parse(url))
        }
    }

    /**
     * Backgrounds the app by launching the home screen instead of finishing the activity.
     */
    fun goToHomeScreen() {
        activity.startActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME))
    }

    fun handleNativeDialogAction(action: String?) {
        // An action with no entry tells the engine the dialog was cancelled; a mapped action opens
        // its URL in the web view. nativeDialogActions must be set first, since a null map throws.
        val url: String? =
            if(!nativeDialogActions!!.containsKey(action)) null else nativeDialogActions!![action]
        if(url == null) {
            messenger!!.sendEvent("_NativeDialogCancelled", "")
        } else {
            NavigationProvider.getNavigation(activity).navigate(
                WebViewDestination(
                    url,
                    "Destination.DEFAULT_VALUE",
                    true,
                    false
                ), null
            )
        }
    }

    fun showNativeDialog() {
        NavigationProvider.getNavigation(activity).navigate(TestingToolsDestination, null)
    }

    /**
     * When notifications are already granted, the engine gets _NativeDialogCancelled and
     * registration is refreshed with no dialog. Otherwise the dialog is requested with deny as the
     * inverse of testConditionsInternal, e.g. passing false gives deny = true.
     */
    fun requestPushPermission(testConditionsInternal: Boolean) {
        if(isPermissionGranted(PermissionType.NOTIFICATIONS.engineName)) {
            messenger!!.sendEvent("_NativeDialogCancelled", "")
            PushHandler.refreshRegistration(activity, false)
            return
        }
        pushPermissionRequested = true
        askPermission(PermissionType.NOTIFICATIONS.engineName, false, !testConditionsInternal)
    }

    fun disablePushNotifications() {
        // Storing false makes checkPushPermissions ignore later permission results.
        prefs.edit().putBoolean("notifications", false).apply()
        PushHandler.requestPermissionIfNeeded(activity)
    }

    init {
        // Only release builds change the logger level; other builds keep Logger2's current level.
        if (buildInfo.buildType === AppBuildType.RELEASE) {
            Logger2.logLevel = 8
        }
        Logger2.debug("EngineHelper", "init()")
        this.prefs = prefs
        appContext = activity.getApplicationContext()
        pushPermissionRequested = false
        pendingCallbacks = null
        underSplashInitializer = null
        // permissionDialog is static on PushHandler, so provider discovery runs only until one
        // helper has set it. Every provider is loaded before the count is checked, so with two
        // providers both load and then the exception is thrown.
        if (PushHandler.permissionDialog == null) {
            // Exactly one push service implementation is expected on the class path
            val iterator = ServiceProviders.pluginProviders()
            val loaders = ArrayList<Loader<Context>>()
            while (iterator.hasNext()) {
                @Suppress("UNCHECKED_CAST")
                val loader = iterator.next() as Loader<Context>
                loader.load(appContext)
                loaders.add(loader)
            }
            if (loaders.size > 1) {
                throw IllegalStateException(
                    "Multiple implementations available when expecting only one for: '" +
                        PushService::class.java.name + '\''
                )
            }
            // singleOrNull gives null when no provider was found, and the refreshToken call below
            // then throws through !!.
            PushHandler.permissionDialog = loaders.singleOrNull() as PushService?
        }
        // Runs on every construction, so each new helper refreshes the token.
        PushHandler.permissionDialog!!.refreshToken(appContext)
        // Whatever thread builds the helper becomes RequestActivitiesHandler's main thread.
        RequestActivitiesHandler.mainThread = Thread.currentThread()
        // Observed with the activity as lifecycle owner, so each new helper adds its own
        // RemoteConfigObserver bound to that activity.
        ServiceLocator.getConfig().observeConfig().observe(
            activity,
            RemoteConfigObserver(
                messenger,
                this,
                ixbeNiaPlugin
            )
        )
        pushDispatcher = PreferenceMigrator(activity, 0)
        // These companion flags are static and would otherwise carry over from an earlier helper.
        skipResumeOnce = false
        nativeDialogShown = false
        val resources = activity.getResources()
        if (resources.getBoolean(BooleanResources.sab_feature_talkback_enabled)) {
            audioManager = EngineAudioManager(
                appContext, this
            )
        }
    }

    /**
     * Callback path from PermissionController; a null type throws at the !!.
     */
    override fun onPermissionChanged(permissionType: PermissionType?, granted: Boolean) {
        sendPermissionResult(permissionType!!, granted)
    }

    /**
     * Maps each native permission back to its PermissionType by nativeName, skips unknown ones,
     * counts each request and stores the grant in the controller's preferences. A denial may
     * divert to a settings or explanation dialog and return before reporting; otherwise the
     * outcome reaches sendPermissionResult through the controller's callback. A return there ends
     * the whole loop, so later permissions in the same result are not reported.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>,
        grantResults: IntArray,
    ) {
        val controller = permissionController!!
        // Request code used for the system permission dialogs
        if (requestCode == 56435) {
            for (i in permissions.indices) {
                val nativePermission = permissions[i]
                var type: PermissionType? = null
                for (candidate in PermissionType.values()) {
                    if (candidate.nativeName == nativePermission) {
                        type = candidate
                        break
                    }
                }
                if (type == null) {
                    Logger2.warnFormat("Permission", "No engine permission found for native permission: %s", nativePermission)
                    continue
                }
                if (controller.pendingPermission == type) {
                    // Clears the controller's pending request only when this result belongs to it.
                    controller.pendingPermission = null
                }
                // The stored count is read and written back plus one, e.g. a stored 2 becomes 3;
                // with no preferences nothing is counted.
                val preferences = controller.getPreferences()
                if (preferences != null) {
                    val countPreferences = controller.getPreferences()
                    val count = countPreferences?.getInt(type.nativeName, 0) ?: 0
                    preferences.edit().putInt(type.nativeName, count + 1).apply()
                }
                // An index beyond grantResults counts as denied; 0 is
                // PackageManager.PERMISSION_GRANTED.
                val granted = i < grantResults.size && grantResults[i] == 0
                Logger2.infoFormat(
                    "PermissionController",
                    "System permission response: granted = %s, for permission: %s",
                    granted,
                    type
                )
                val grantPreferences = controller.getPreferences()
                // Kept under the native name plus "_granted", beside the request counter.
                grantPreferences?.edit()?.putBoolean(type.nativeName + "_granted", granted)?.apply()
                val hostActivity = controller.activityRef.get()
                // With the controller's activity gone, analytics and the deny dialogs are skipped
                // and the outcome is reported straight away.
                if (hostActivity != null) {
                    ServiceLocator.getAnalytics().logEventIfActive(
                        PermissionPrivacyEvent(
                            type.engineName.lowercase(Locale.getDefault()),
                            if (granted) "allow" else null
                        )
                    )
                    if (!granted) {
                        // A permanent denial opens the settings dialog, except for notifications,
                        // which fall through to the checks below.
                        if (controller.isPermanentlyDenied(type) && type != PermissionType.NOTIFICATIONS) {
                            Logger2.debug("PermissionController", "System dialog closed. Show fix-me dialog.")
                            controller.showDialog(hostActivity, type, PermissionDialogType.FORWARD_TO_SETTINGS, null)
                            return
                        }
                        val currentActivity = controller.activityRef.get()
                        // The explanation after a denial applies only to the microphone, and only
                        // when permission_explanation_on_every_deny is true.
                        val explainAfterDeny = currentActivity != null &&
                            type == PermissionType.MICROPHONE &&
                            currentActivity.resources.getBoolean(ResourceIds.permission_explanation_on_every_deny)
                        if (explainAfterDeny) {
                            Logger2.debug("PermissionController", "System dialog closed. Show explanation after deny dialog.")
                            controller.showDialog(hostActivity, type, PermissionDialogType.AFTER_DENY, null)
                            return
                        }
                    }
                }
                (controller.callback as EngineHelper).sendPermissionResult(type, granted)
            }
        }
    }

    /**
     * An unknown name throws IllegalArgumentException from requireNotNull. Below a set API level
     * the answer is fixed without asking the controller: ordinal 2 is false before M or without
     * runtime checks, ordinals 3 and 4 are true before S and TIRAMISU, and the rest are true
     * before M. For example, ordinal 4 on API 32 returns true.
     */
    fun isPermissionGranted(permission: String?): Boolean {
        val p = PermissionType.fromEngineName(permission)
        requireNotNull(p) { "Unsupported permission " + permission }
        // Each permission kind has its own API level from which it is checked at runtime
        when (p.ordinal) {
            2 -> if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                !RequestActivitiesHandler.isRuntimeCheckAvailable(appContext)
            ) {
                return false
            }
            3 -> if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                return true
            }
            4 -> if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                return true
            }
            else -> if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return true
            }
        }
        return permissionController!!.hasPermission(p)
    }

    @SuppressLint("SwitchIntDef")
    fun askPermission(permission: String?, onlyCheckDialog: Boolean, deny: Boolean) {
        val p = PermissionType.fromEngineName(permission)
        if (p == null) {
            messenger!!.sendEvent("_NativeDialogCancelled", "")
            return
        }
        when (permissionController!!.askForPermission(p, onlyCheckDialog, deny) {
            Logger2.log("Permission dialog opened for permission: $permission")
            engineBinding.pauseEngine()
        }) {
            2 -> {
                sendPermissionResult(p, false)
                messenger!!.sendEvent("_NativeDialogCancelled", "")
            }

            1 -> {
                sendPermissionResult(p, true)
                messenger!!.sendEvent("_NativeDialogCancelled", "")
            }
        }
    }

    /**
     * The static skipResumeOnce swallows exactly one call and clears itself; after that, the
     * resumed flag keeps repeated calls from resuming RequestActivitiesHandler twice.
     */
    fun resumeEngine() {
        Logger2.debugFormat("EngineHelper", "skipResumeOnce = %s", skipResumeOnce)
        if (skipResumeOnce) {
            skipResumeOnce = false
            return
        }
        Logger2.debugFormat("EngineHelper", "alreadyResumed = %s", resumed)
        if (resumed) {
            return
        }
        resumed = true
        resumePending = false
        RequestActivitiesHandler.resume()
        Logger2.debug("EngineHelper", "resumeEngine")
    }

    /**
     * Resumes the engine on the main thread for every outcome, undoing the pause from when the
     * dialog opened. For notifications it clears pushPermissionRequested and rechecks
     * registration; if that flag was set, meaning requestPushPermission started this, no
     * _OnRequestedPermissionResult event is sent. Otherwise the payload is a one-key object from
     * engine name to grant, e.g. {"NAME":true}.
     */
    fun sendPermissionResult(p: PermissionType, granted: Boolean) {
        val n = p.engineName
        RequestActivitiesHandler.runOnMainThread(engineBinding::resumeEngine)
        val pushNotificationsPermission = n.equals(PermissionType.NOTIFICATIONS.engineName)
        var wasPushPermissionRequested = false
        if (pushNotificationsPermission) {
            wasPushPermissionRequested = pushPermissionRequested
            Logger2.info("PushHandler", "onPushNotificationsPermissionsResult")
            pushPermissionRequested = false
            checkPushPermissions()
        }
        if (!wasPushPermissionRequested) {
            try {
                val root = JSONObject()
                root.put(n, granted)
                messenger!!.sendEvent("_OnRequestedPermissionResult", root.toString())
            } catch (ex: JSONException) {
                Logger2.errorFormat(
                    "EngineHelper",
                    "Could not put permission '%s' to JSON",
                    n,
                    ex
                )
                ex.printStackTrace()
            }
        }
    }

    fun setReminder(
        id: String?,
        title: String?,
        text: String?,
        fireTime: Long,
        repeatInterval: Long,
        playSound: Boolean,
        button1: String?,
        action1: String?,
        button2: String?,
        action2: String?,
    ) {
        // All reminder work, including reading the sound resource, runs on the main thread; the
        // sound name is null when playSound is false.
        RequestActivitiesHandler.runOnMainThread {
            val soundName = if (playSound) {
                activity.resources.getString(StringResourceIds.sab_local_push_sound)
            } else {
                null
            }
            Logger2.traceFormat(
                "PushHandler",
                "setReminder: id: %s, title: %s, text: %s, fireTime: %s, playSound: %s, soundName: %s, button1: %s, action1: %s, button2: %s, action2: %s",
                id,
                title,
                text,
                fireTime,
                playSound,
                soundName,
                button1,
                action1,
                button2,
                action2
            )
            LocalReminder.f(
                appContext,
                title,
                text,
                fireTime,
                repeatInterval,
                soundName,
                "push_message",
                id,
                "0",
                button1,
                action1,
                null,
                button2,
                action2,
                null
            )
        }
    }

    /**
     * Refreshes pushDispatcher, then, for an intent marked launchedViaNotification, copies every
     * non-null extra into a JSON object as a string and reports it to the engine and to analytics.
     * The id is altId for reminders, "remote-" plus pnd for remote pushes, else "remote"; e.g. a
     * pnd of 42 gives remote-42.
     */
    fun processLaunchIntent() {
        Logger2.debugFormat("EngineHelper", "%s", this)
        EventManager.getInstance().onEvent(0, null)
        if (pushDispatcher != null) {
            if (PushHandler.consumeNotificationFlag(appContext)) {
                val intent = activity.intent
                val extras = intent?.extras
                pushDispatcher!!.refresh(
                    AppEvent.Push(
                        extras?.getString("pnd")
                    )
                )
            } else {
                pushDispatcher!!.refresh(null)
            }
        }
        val extras = activity.intent.extras
        if (extras != null && extras.containsKey("launchedViaNotification")) {
            Logger2.debugFormat("EngineHelper", "Push notification bundle: %s", extras)
            val params = JsonObject()
            for (key in extras.keySet()) {
                val value = extras[key]
                value?.let { params.addProperty(key, it.toString()) }
            }
            val id = when {
                extras.containsKey("reminder") -> extras.getString("altId")
                extras.containsKey("pnd") -> "remote-" + extras.getString("pnd")
                else -> "remote"
            }
            params.addProperty("id", id)
            if (params.has("launchedViaNotification")) {
                // Each launchedViaNotification value is stored in pnaDuplicates; a value seen
                // before returns early yet still marks the launch handled, so a repeated delivery
                // reports nothing.
                val sharedPref = appContext.getSharedPreferences("pnaDuplicates", Context.MODE_PRIVATE)
                val pnaId = params.get("launchedViaNotification").asString
                if (sharedPref.contains(pnaId)) {
                    launchHandled = true
                    return
                }
                sharedPref.edit().putBoolean(pnaId, true).apply()
            }

            // short and long are dropped before the payload string is built, so neither the engine
            // event nor the analytics payload carries them.
            val short = params.remove("short")
            val long = params.remove("long")
            val notificationObject = params.toString()
            messenger!!.sendEvent("_SetPushNotificationStart", notificationObject)
            // buttons becomes 1 when either button key is present, otherwise null.
            val areButtonsShown = params.has("button1") || params.has("button2")
            val isButtonClicked = params.has("notification_action")
                && params.has("launchedViaNotification")
            val buttons = if(areButtonsShown) 1L else null
            // fE defaults to false when absent.
            val isInForeground = if (params.has("fE")) params.get("fE").asBoolean else false
            // Reminders are logged as ordinary notification clicks; the rest as remote clicks
            // carrying pnd, mID and the whole payload.
            if (params.has("reminder")) {
                eventSender.logEventIfActive(
                    NotificationClickEvent(
                        "ordinary",
                        if (params.has("id") && !params.get("id").isJsonNull) params.get("id").asString else null,
                        buttons,
                        if(!params.has("reminder")) 1L else null,
                        if (isButtonClicked) "action" else null,
                        isInForeground
                    )
                )
            } else {
                eventSender.logEventIfActive(
                    RemoteNotificationClickEvent(
                        if (params.has("pnd")) params.get("pnd").asString else null,
                        if (params.has("mID")) params.get("mID").asString else null,
                        buttons,
                        params.toString(),
                        isInForeground
                    )
                )
            }
        }
        // Reached whether or not the intent came from a notification.
        launchHandled = true
    }

    /**
     * Does nothing unless the "notifications" preference is true, which disablePushNotifications
     * sets to false. With the permission granted, registration is refreshed; otherwise
     * PushHandler.requestPermissionIfNeeded runs.
     */
    fun checkPushPermissions() {
        if (!prefs.getBoolean("notifications", false)) {
            Logger2.info("PushHandler", "checkPushNotificationsPermissions() - ignore, disabled")
            return
        }
        Logger2.info("PushHandler", "checkPushNotificationsPermissions()")
        if (isPermissionGranted(PermissionType.NOTIFICATIONS.engineName)) {
            Logger2.info("PushHandler", "Notification permission is granted, send token to BE")
            PushHandler.refreshRegistration(activity, false)
        } else {
            Logger2.info(
                "PushHandler",
                "Notification permission is revoked, delete token from BE"
            )
            PushHandler.requestPermissionIfNeeded(activity)
        }
    }

    companion object {
        /**
         * Makes the next resumeEngine call a no-op; resumeEngine clears it.
         */
        @JvmField
        var skipResumeOnce: Boolean = false
        @JvmField
        var skipPauseOnce: Boolean = false
        @JvmField
        var nativeDialogShown: Boolean = false
        /**
         * Before TIRAMISU, notifications need no runtime permission, so the state is always sent;
         * from TIRAMISU on it is sent only when PushHandler.canShowPermissionDialog allows. The
         * payload is the string "true" or "false".
         */
        @JvmStatic
        fun sendPushSubscription(helper: EngineHelper, subscribed: Boolean) {
            val notificationsAllowed = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                PushHandler.canShowPermissionDialog(helper.activity)
            if (notificationsAllowed) {
                Logger2.info("PushHandler", "Notify engine, subscribed: $subscribed")
                helper.messenger!!.sendEvent(
                    "_SetSubscribedToPushNotifications",
                    subscribed.toString()
                )
            }
        }
    }
}
