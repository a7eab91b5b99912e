package com.ixtenix.sabretooth

import android.content.ContentProvider
import app.di.CoreComponent
import com.ixtenix.jalnorel.felis.FelisInitProvider
import android.content.pm.PackageManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * Robolectric, the host here, creates the manifest's Application but not its content providers. This
 * creates them as a device does at process start, the highest initOrder first. The process (this JVM) starts
 * once: each provider is created once.
 */
object HostProviders {
    private val created = mutableSetOf<String>()

    fun install() {
        val app = RuntimeEnvironment.getApplication()
        val providers = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
        // A test may have built the app graph itself (FelisInitProvider alone); the others are then still created once.
        if (CoreComponent.isInitialized()) created += FelisInitProvider::class.java.name
        providers.sortedByDescending { it.initOrder }.filter { created.add(it.name) }.forEach {
            @Suppress("UNCHECKED_CAST")
            // Created from the manifest's entry (exported, grantUriPermissions, ...), as a device does.
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
    }
}
