// Stand-in for the Xiaomi GetApps install-referrer client (com.miui.referrer), not served here: the
// referrer details the AppsFlyer SDK reads after a successful connection (never made on this host).
package com.miui.referrer.api

class GetAppsReferrerDetails(
    private val installReferrer: String?,
    private val installVersion: String?,
    private val referrerClickTimestampSeconds: Long,
    private val installBeginTimestampSeconds: Long,
    private val referrerClickTimestampServerSeconds: Long,
    private val installBeginTimestampServerSeconds: Long,
) {
    fun getInstallReferrer(): String? = installReferrer
    fun getInstallVersion(): String? = installVersion
    fun getReferrerClickTimestampSeconds(): Long = referrerClickTimestampSeconds
    fun getInstallBeginTimestampSeconds(): Long = installBeginTimestampSeconds
    fun getReferrerClickTimestampServerSeconds(): Long = referrerClickTimestampServerSeconds
    fun getInstallBeginTimestampServerSeconds(): Long = installBeginTimestampServerSeconds
}
