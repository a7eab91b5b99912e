// Stand-in for the Bugsnag Android SDK configuration (not served here): reads the api key and
// breadcrumb limit from the manifest meta-data, as the SDK's Configuration.load does.
package com.bugsnag.android

import android.content.Context
import android.content.pm.PackageManager

class Configuration(val apiKey: String?) {
    val enabledErrorTypes = ErrorTypes()
    var maxBreadcrumbs = 100
    internal val onErrorCallbacks = mutableListOf<OnErrorCallback>()

    fun addOnError(onError: OnErrorCallback) {
        if (onError !in onErrorCallbacks) onErrorCallbacks.add(onError)
    }

    companion object {
        @JvmStatic
        fun load(context: Context): Configuration {
            val metaData = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
            return Configuration(metaData?.getString("com.bugsnag.android.API_KEY")).apply {
                maxBreadcrumbs = metaData?.getInt("com.bugsnag.android.MAX_BREADCRUMBS", maxBreadcrumbs) ?: maxBreadcrumbs
            }
        }
    }
}

class ErrorTypes {
    var anrs = true
    var ndkCrashes = true
    var unhandledExceptions = true
}

fun interface OnErrorCallback {
    fun onError(event: Event): Boolean
}
