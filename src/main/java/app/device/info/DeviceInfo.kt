/*
 * Read-only device facts plus two queries, a feature check and a ratio that needs an Activity;
 * AndroidDeviceInfo implements it from platform sources.
 */
package app.device.info

import android.app.Activity

interface DeviceInfo {
    val manufacturer: String
    val model: String
    val osDescription: String
    val releaseVersion: String
    val timeZoneOffset: Int
    val totalMemoryMb: Int
    val primaryAbi: String
    val screenSize: ScreenProperties
    val sdkInt: Int
    val webViewPackage: WebViewInfo?

    fun getRefreshRateRatio(activity: Activity): Float
    fun hasFeature(feature: SensorType): Boolean
}
