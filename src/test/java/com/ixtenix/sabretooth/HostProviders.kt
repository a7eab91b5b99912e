package com.ixtenix.sabretooth

import android.content.ContentProvider
import android.content.pm.PackageManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * Robolectric, the host here, creates the manifest's Application but not its content providers. This
 * creates them as a device does at process start, the highest initOrder first. The process (this JVM) starts
 * once: when an earlier test already built the app graph, they are not created again.
 */
object HostProviders {
    fun install() {
        if (app.di.CoreComponent.isInitialized()) return
        val app = RuntimeEnvironment.getApplication()
        val providers = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
        providers.sortedByDescending { it.initOrder }.forEach {
            @Suppress("UNCHECKED_CAST")
            // Created from the manifest's entry (exported, grantUriPermissions, ...), as a device does.
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
    }
}
