/*
 * Runs a refresh only when the metadata holds at least one pending refresh reason.
 */
package app.remoteconfig

import com.ixtenix.felis.core.config.RemoteConfigRepositoryImpl

internal suspend fun RemoteConfigRepositoryImpl.checkPendingRefresh() {
    if (metadata.getPendingRefreshReasons().isNotEmpty()) refresh()
}
