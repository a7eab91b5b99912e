/*
 * Supplies app and device environment values, most of them computed once on first read from string
 * resources, the package manager or shared preferences. Locale-derived values sit in resettable
 * lazies that are cleared when the app resumes after a pause, so they follow system language
 * changes. The constructor registers the object as a lifecycle observer to get those callbacks.
 * Preferences persist the app token and the first-launch flag, and the flag is also cached in
 * memory under a lock on this instance.
 */
package com.ixtenix.felis.core.info

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import androidx.core.content.edit
import androidx.core.os.ConfigurationCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.sdk.engine.core.R
import app.device.info.DeviceInfo
import app.device.info.TimedAppInfo
import app.storage.core.UidRetriever
import app.context.wiring.ActivityGate
import app.util.SignatureHasher
import app.util.SynchronizedLazy
import app.util.getPackageInfoCompat
import felis.provider.Logs
import java.io.File
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.slf4j.Logger

class EnvironmentInfoImpl(
    applicationState: ActivityGate,
    private val context: Context,
    private val uidRetriever: UidRetriever,
    private val prefs: dagger.Lazy<SharedPreferences>,
    override val deviceInfo: DeviceInfo,
    private val storageDispatcher: CoroutineDispatcher
) : TimedAppInfo, DefaultLifecycleObserver {

    private val logger: Logger = Logs.getLogger()

    /**
     * Taken when this object is constructed, not read from the package manager.
     */
    override val installTime: Long = System.currentTimeMillis()

    override val libraryVersion: String
        get() = "27.6.3"

    /**
     * The platform is "Android" when the resource is empty, otherwise "Android-" plus the resource
     * value, for example "Android-x". If suffix is set at first read, it is appended. The result
     * is then fixed until reset.
     */
    private val platformLazy = SynchronizedLazy {
        val configRestId = context.getString(R.string.felis_config_rest_id).let {
            if (it.isEmpty()) "Android" else "Android-$it"
        }
        suffix?.let { configRestId + it } ?: configRestId
    }
    override val platform: String by platformLazy


    private val appIdLazy = lazy {
        context.packageName
    }

    override val appId: String by appIdLazy

    /**
     * On API 30 and up the installer comes from getInstallSourceInfo, below that from the
     * deprecated call. Any exception, null or empty name gives "unknown".
     */
    private val installerLazy = lazy {
        val pn = runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.packageManager.getInstallSourceInfo(appId).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getInstallerPackageName(appId)
            }
        }.getOrNull()
        if (pn.isNullOrEmpty()) "unknown" else pn
    }

    override val installerPackageName: String by installerLazy

    override suspend fun fetchUid(): String? {
        return uidRetriever.awaitUid()
    }

    /**
     * On the first read, a random UUID is generated and saved if none is stored. Later reads and
     * later processes get the same token for as long as the preferences survive.
     */
    private val appTokenLazy = lazy {
        prefs.get().getString(APP_TOKEN, null) ?: UUID.randomUUID().toString().also {
            prefs.get().edit { putString(APP_TOKEN, it) }
        }
    }
    override val appToken by appTokenLazy

    override val uid: String?
        get() = uidRetriever.getUid()

    private var firstLaunchCache: Boolean? = null

    /**
     * The fast path reads the cache without locking. The slow path switches to storageDispatcher
     * and checks again under the lock, so concurrent callers write the flag only once. The stored
     * default is true and is flipped to false on that first read, so every call in the first
     * process returns true and later processes return false.
     */
    override suspend fun isFirstLaunch(): Boolean {
        return firstLaunchCache ?: withContext(storageDispatcher) {
            synchronized(this@EnvironmentInfoImpl) {
                firstLaunchCache ?: prefs.get().run {
                    val isFirstLaunch = getBoolean(IS_FIRST_LAUNCH, true)
                    if (isFirstLaunch) {
                        edit {
                            putBoolean(IS_FIRST_LAUNCH, false)
                        }
                    }
                    isFirstLaunch.also {
                        firstLaunchCache = it
                    }
                }
            }
        }
    }

    override val sessionId: String? by lazy {
        // Null when the resource is empty.
        context.getString(R.string.felis_app_build_flavor).ifEmpty { null }
    }

    /**
     * Uses longVersionCode on API 28 and up, otherwise the int versionCode widened to Long. Any
     * exception yields 1.
     */
    private val versionCodeLazy = lazy {
        try {
            context.packageManager.run {
                getPackageInfoCompat(context.packageName).let {
                    when {
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> it.longVersionCode
                        else -> @Suppress("DEPRECATION") it.versionCode.toLong()
                    }
                }
            }
        } catch (e: Exception) {
            1L
        }
    }

    override val versionCode: Long by versionCodeLazy

    /**
     * Only NameNotFoundException is caught here. A null versionName becomes "".
     */
    private val versionNameLazy = lazy {
        try {
            context.packageManager.run {
                getPackageInfoCompat(appId).versionName.orEmpty()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    override val platformVersion: String by versionNameLazy

    override val packageName: String
        get() = context.getString(R.string.felis_app_name_compact)

    override val appVersion: String
        get() = context.getString(R.string.felis_app_store_group)

    private val buildTypeLazy = lazy {
        // The resource is uppercased with Locale.ROOT so its case does not matter. valueOf throws
        // when no constant has that name, and the exception reaches whoever reads buildType.
        AppBuildType.valueOf(
            context.getString(R.string.felis_app_build_type).uppercase(Locale.ROOT)
        )
    }

    override val buildType: AppBuildType by buildTypeLazy

    /**
     * Evaluated on every read: the first signature hash of this package, or null when there is
     * none.
     */
    override val advertisingId: String?
        get() = SignatureHasher.getSignatureHashes(context, context.packageName).firstOrNull()

    /**
     * For example "Name/1.2 (com.example; Android-x; <libraryVersion>) (gzip)". It is built once
     * and not reset, so later changes to platform are not reflected.
     */
    private val userAgentLazy = lazy {
        buildString {
            append(context.getString(R.string.felis_app_name_compact))
            append('/')
            append(platformVersion)
            append(" (")
            append(appId)
            append("; ")
            append(platform)
            append("; ")
            append(libraryVersion)
            append(")")
            append(" (gzip)")
        }
    }

    override val userAgentName by userAgentLazy

    private val appLanguageLazy = SynchronizedLazy {
        context.getString(R.string.o7feliscore_app_language)
    }

    override val appLanguage by appLanguageLazy

    private val localeCodeLazy = SynchronizedLazy {
        // The BCP 47 tag of the system locale, for example "en-US".
        localeLazy.getValue().toLanguageTag()
    }

    override val buildId by localeCodeLazy

    private val countryCodeLazy = SynchronizedLazy {
        // An empty country becomes "ZZ".
        localeLazy.getValue().country.ifEmpty { "ZZ" }
    }

    override val countryCode by countryCodeLazy

    /**
     * Reads the system configuration, not the app's resources. An empty locale list falls back to
     * Locale.getDefault().
     */
    private val localeLazy = SynchronizedLazy {
        ConfigurationCompat.getLocales(Resources.getSystem().configuration).run {
            if (isEmpty) {
                Locale.getDefault()
            } else {
                this[0] ?: error("Empty locale")
            }
        }
    }

    private var suffix: String? = null

    /**
     * The directory is created on first read. The mkdirs result is ignored and the path is
     * returned either way.
     */
    private val internalStoragePathLazy = lazy {
        val dir = File(context.filesDir, ".outfit7")
        dir.mkdirs()
        dir.absolutePath
    }

    override val internalStoragePath: String by internalStoragePathLazy

    // Set while paused so locale-derived values are re-read on the next resume.
    private var paused = false

    override fun onResume(owner: LifecycleOwner) {
        // The reset happens only after a real pause, so the first resume keeps values already
        // computed.
        val wasPaused = paused
        paused = false
        if (wasPaused) {
            localeLazy.reset()
            appLanguageLazy.reset()
            localeCodeLazy.reset()
            countryCodeLazy.reset()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        paused = true
    }

    init {
        // addObserver brings the observer up to the lifecycle's current state, so onResume may run
        // here. Because paused is still false, that call resets nothing.
        applicationState.getLifecycle().addObserver(this)
    }

    private companion object {
        /**
         * Preference keys shared by appToken and isFirstLaunch.
         */
        private const val APP_TOKEN = "EnvironmentInfo.appToken"
        private const val IS_FIRST_LAUNCH = "EnvironmentInfo.isFirstLaunch"
    }
}
