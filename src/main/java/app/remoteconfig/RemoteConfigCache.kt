package app.remoteconfig

import app.cache.prefs.ServiceDiscovery
import app.device.info.AppInfo
import app.errorreporting.ErrorReporter
import com.ixtenix.felis.core.networking.cache.StorageCache
import felis.provider.Logs
import org.slf4j.Logger
import org.slf4j.MarkerFactory

/**
 * Reads the cached remote config body stored under "remoteConfig". When the stored version no
 * longer matches, it discards that body, the metadata and the service discovery state.
 */
class RemoteConfigCache(
    internal val cache: StorageCache,
    internal val metadata: RemoteConfigMetadata,
    private val environmentInfo: dagger.Lazy<AppInfo>,
    private val serviceDiscovery: dagger.Lazy<ServiceDiscovery>,
) {

    private val log: Logger = Logs.logger

    /**
     * Checks if the app's versionCode has changed.
     *
     * @return true if the versionCode has changed; false otherwise.
     */
    private suspend fun handleUpgrade(): Boolean {
        val versionCode = environmentInfo.get().versionCode
        if (versionCode != metadata.versionCode) {
            MarkerFactory.getMarker("RemoteConfig")

            cache.remove("remoteConfig")
            metadata.clear()
            serviceDiscovery.get().clear()
            metadata.versionCode = versionCode

            return true
        }

        return false
    }

    /**
     * Loads the cached remote config JSON string.
     *
     * If the app's versionCode has changed,
     * the remote config is not returned.
     */
    suspend fun load(): String? {
        MarkerFactory.getMarker("RemoteConfig")
        // A null reporter list, or crashedOnLastRun being null, counts as no crash.
        if (ErrorReporter.reporters?.any { it.crashedOnLastRun() == true } == true) {
            MarkerFactory.getMarker("RemoteConfig")
            metadata.isAppCrashed = true
        }
        // Any Throwable from the upgrade check or body read yields null, so callers see a failure
        // the same as an empty cache.
        try {
            // True means all cached state was just wiped, so there is nothing to return.
            if (handleUpgrade()) {
                return null
            }

            val body = cache.get("remoteConfig")?.readBody()
            MarkerFactory.getMarker("RemoteConfig")
            return body
        } catch (e: Throwable) {
            MarkerFactory.getMarker("RemoteConfig")
            return null
        }
    }
}
