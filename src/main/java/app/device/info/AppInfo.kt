/*
 * Describes the running app to its callers: identifiers, version and build data, locale and
 * platform values, a DeviceInfo, and suspend lookups for first launch and the UID. Implementers
 * must supply every member except getTimeouts.
 */
package app.device.info

import com.ixtenix.felis.core.info.AppBuildType

interface AppInfo {
    val appToken: String
    val appId: String
    val appVersion: String
    val buildType: AppBuildType
    val deviceInfo: DeviceInfo
    val countryCode: String
    val buildId: String
    val versionCode: Long
    val sessionId: String?
    val internalStoragePath: String
    val uid: String?
    val appLanguage: String
    val platform: String
    val platformVersion: String
    val libraryVersion: String
    val packageName: String
    val installerPackageName: String
    val advertisingId: String?
    val userAgentName: String

    suspend fun isFirstLaunch(): Boolean
    suspend fun fetchUid(): String?

    /** The timeouts the API client's requests are made with (its 30 s read timeout). */
    fun getTimeouts(): Timeouts = Timeouts(30 * 1000L)

    /**
     * Holds a single request timeout in milliseconds and exposes it only through the getter.
     */
    class Timeouts(private val requestTimeoutMillis: Long) {
        fun getRequestTimeoutMillis(): Long = requestTimeoutMillis
    }
}
