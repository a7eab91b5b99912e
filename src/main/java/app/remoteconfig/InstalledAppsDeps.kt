/*
 * Bundles the installed-apps provider, a coroutine dispatcher and the shared Logs logger in one
 * dependency object.
 */
package app.remoteconfig

import com.ixtenix.felis.core.info.InstalledAppsProvider
import felis.provider.Logs
import kotlinx.coroutines.CoroutineDispatcher
import org.slf4j.Logger

class InstalledAppsDeps(
    val installedAppsProvider: InstalledAppsProvider,
    val dispatcher: CoroutineDispatcher,
) {
    val logger: Logger = Logs.logger
}
