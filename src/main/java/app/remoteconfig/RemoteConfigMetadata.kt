package app.remoteconfig

import app.config.model.AppEvent

/**
 * Persisted remote config state: stored version, last update time, crash flag and pending refresh
 * reasons.
 */
interface RemoteConfigMetadata {

    var isAppCrashed: Boolean
    var versionCode: Long
    var lastUpdate: Long

    fun updatePendingRefreshReasons(update: (MutableList<AppEvent>) -> Unit)

    fun getPendingRefreshReasons(): List<AppEvent>

    fun clear()

    /**
     * Remembers the uid the last config was fetched with.
     */
    fun setEnvironment(uid: String?)
}
