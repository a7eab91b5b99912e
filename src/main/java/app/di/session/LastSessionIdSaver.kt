package app.di.session

import kotlinx.coroutines.CoroutineScope

/**
 * Saves last sent session id to be loaded from storage later.
 */
internal class LastSessionIdSaver(
    private val repository: HeartbeatStorage,
    private val sessionId: Long
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // apply() updates the in-memory value at once, so a following load sees it. The disk write
        // happens in the background.
        repository.sharedPreferences
            .edit()
            .putLong("HeartbeatRepository.lastSessionId", sessionId)
            .apply()
    }
}
