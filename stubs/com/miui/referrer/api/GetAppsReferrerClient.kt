// Stand-in for the Xiaomi GetApps install-referrer client (com.miui.referrer), not served here; the
// AppsFlyer SDK links it when it starts. Only the members that SDK calls. There is no GetApps store
// on this host: a connection attempt reports the feature as not supported, as a device without it does.
package com.miui.referrer.api

import android.content.Context

class GetAppsReferrerClient private constructor(private val context: Context) {
    private var ready = false

    fun isReady(): Boolean = ready

    fun startConnection(listener: GetAppsReferrerStateListener) {
        listener.onGetAppsReferrerSetupFinished(FEATURE_NOT_SUPPORTED)
    }

    fun endConnection() {
        ready = false
    }

    fun getInstallReferrer(): GetAppsReferrerDetails =
        throw IllegalStateException("GetApps referrer service is not connected")

    class Builder internal constructor(private val context: Context) {
        fun build(): GetAppsReferrerClient = GetAppsReferrerClient(context)
    }

    companion object {
        const val FEATURE_NOT_SUPPORTED = 2

        fun newBuilder(context: Context): Builder = Builder(context)
    }
}
