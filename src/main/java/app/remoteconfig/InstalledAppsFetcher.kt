/*
 * Builds the installed-app list: each package from the provider is paired with its label, then
 * each configured external app that the provider reports as installed is added with no label.
 */
package app.remoteconfig

import android.content.pm.PackageManager
import app.config.model.ExternalApp
import com.ixtenix.felis.core.config.dto.InstalledAppData
import org.slf4j.MarkerFactory

class InstalledAppsFetcher(
    private val deps: InstalledAppsDeps,
    private val externalApps: List<ExternalApp>,
) {

    suspend fun fetch(): List<InstalledAppData> {
        val installedAppsProvider = deps.installedAppsProvider
        val installedApps = mutableListOf<InstalledAppData>()
        val identifiers = installedAppsProvider.getInstalledApps(true)
            .map { it.packageName }
        MarkerFactory.getMarker("RemoteConfig")
        for (id in identifiers) {
            // A package whose label lookup throws NameNotFoundException is skipped, so one missing
            // package does not fail the whole fetch.
            try {
                val name = installedAppsProvider.getAppLabel(id)
                installedApps.add(InstalledAppData(id, name))
            } catch (e: PackageManager.NameNotFoundException) {
                MarkerFactory.getMarker("RemoteConfig")
            }
        }

        // These entries come after the labelled ones, and a package already added above is added
        // again here with a null name.
        for (service in externalApps) {
            if (installedAppsProvider.isAppInstalled(service.packageName)) {
                installedApps.add(InstalledAppData(service.packageName, null))
            }
        }

        return installedApps
    }
}
