/*
 * Queues a refresh reason in metadata unless it is already queued.
 */
package app.remoteconfig

import app.config.model.AppEvent
import com.ixtenix.felis.core.config.RemoteConfigRepositoryImpl

internal suspend fun RemoteConfigRepositoryImpl.saveRefreshReason(
    refreshReason: AppEvent?,
    immediateRefresh: Boolean,
) {
    if (refreshReason !== null) {
        metadata.updatePendingRefreshReasons {
            val lastIndex = metadata.getPendingRefreshReasons().lastIndexOf(refreshReason)

            // A queued reason is appended again only when its last occurrence is the head and
            // immediateRefresh is set, e.g. [A] plus an immediate A gives [A, A].
            if (lastIndex == -1 || (lastIndex == 0 && immediateRefresh)) {
                it.add(refreshReason)
            }
        }
    }
}
