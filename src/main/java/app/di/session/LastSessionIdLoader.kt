package app.di.session

import kotlinx.coroutines.CoroutineScope

/**
 * Loads last sent session id from storage.
 */
internal class LastSessionIdLoader(
    private val repository: HeartbeatStorage
) {
    // Returns null when no session id has been stored yet.
    suspend operator fun invoke(scope: CoroutineScope): Long? =
        repository.sharedPreferences.getLong("HeartbeatRepository.lastSessionId", -1).let {
            // Any negative stored value, including the -1 default for a missing key, counts as no
            // session id.
            if (it > -1) it else null
        }
}
