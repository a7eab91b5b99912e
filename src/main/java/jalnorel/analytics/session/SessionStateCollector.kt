/*
 * Passes each value of the session flag flow to SessionStateEmitter. Because StateFlow collection
 * never completes, collect suspends until its coroutine is cancelled.
 */
package jalnorel.analytics.session

import kotlinx.coroutines.flow.MutableStateFlow

class SessionStateCollector(
    private val session: MutableStateFlow<Boolean>,
) {
    suspend fun collect() {
        session.collect(SessionStateEmitter)
    }
}
