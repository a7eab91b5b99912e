package com.ixtenix.sabretooth

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.consent.di.JsonParserFactory
import app.consent.di.SharedPreferencesProviderFactory
import com.ixtenix.compliance.core.analytics.ComplianceMode
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import f.e.b.b.k.b.d.keys.ComplianceEventKey
import f.e.b.b.k.b.d.keys.ComplianceStorage
import f.e.b.b.k.b.d.keys.PreferenceMigrator
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The state of the device (this host) before the app starts. */
object DeviceState {
    /** The host's active network has no capabilities until given some; a device online has INTERNET. */
    fun online() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    }

    /** An app store is installed (it opens market: links), so push is available once the config names its host. */
    fun storeInstalled() {
        val packageManager = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val store = ComponentName("store.app", "store.app.Store")
        packageManager.addActivityIfNotPresent(store)
        packageManager.addIntentFilterForActivity(store, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("market") })
    }

    /**
     * What an earlier run leaves stored, through the compliance module's own storage, once the user has passed the
     * age gate: not a fresh install, unprotected, age limit passed. Until then the app asks nothing of the network
     * that needs the installed apps (the config request, the UID lookup and so every signed request).
     */
    fun consentGivenInAnEarlierRun() {
        complianceStorage().apply {
            putValue(ComplianceEventKey.FRESH_INSTALL.key, true)
            setComplianceMode(ComplianceMode.UNPROTECTED)
            setAgeLimitPassed(true)
        }
    }

    /** The compliance module's own storage, as the app opens it. */
    fun complianceStorage(): ComplianceStorage {
        val json = JsonParserFactory { Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build() }.get()
        return SharedPreferencesProviderFactory({ RuntimeEnvironment.getApplication() }, { PreferenceMigrator() }, { json }).get()
    }
}
