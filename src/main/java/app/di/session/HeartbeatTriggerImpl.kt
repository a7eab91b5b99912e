/*
 * Sends a heartbeat when the stored last session id is missing or older than the current session
 * id. Start, new-session and uid-change events all funnel into triggerEvent. Under a lock on this
 * object, it launches at most one job at a time in the lazily obtained scope. The job checks
 * storage, sends the request, then saves the session id. register must be called before any events
 * arrive, and nothing is launched until start.
 */
package app.di.session

import com.ixtenix.felis.core.session.Session
import app.storage.core.UidRetriever
import felis.provider.logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.slf4j.MarkerFactory

class HeartbeatTriggerImpl(
    private val session: Session,
    private val uidRetriever: UidRetriever,
    private val request: HeartbeatRequest,
    private val repository: HeartbeatStorage,
    private val scope: dagger.Lazy<CoroutineScope>,
) : HeartbeatTrigger,
    Session.Listener,
    UidRetriever.UidListener {

    /**
     * Until start sets this flag, triggerEvent ignores every event.
     */
    private var started = false
    private var job: Job? = null

    // Session id for which the current job was launched
    private var lastTriggerTime: Long? = null

    private suspend fun shouldTrigger(): Boolean {
        val lastSessionId = withContext(repository.storageDispatcher) {
            LastSessionIdLoader(repository)(this)
        }
        // Example: stored 4 and current 5 sends; stored 5 and current 5 skips; nothing stored
        // sends.
        return lastSessionId == null || lastSessionId < session.getSessionId()
    }

    override fun onNewSession() {
        logger.debug(MarkerFactory.getMarker("Heartbeat"), "onNewSession")
        synchronized(this) {
            // A running job launched for an older session is cancelled so the new session gets its
            // own job. A job already launched for this same session keeps running, and the
            // following triggerEvent returns early.
            if (lastTriggerTime != null && lastTriggerTime != session.getSessionId()) {
                job?.cancel()
                job = null
            }
        }
        triggerEvent()
    }

    override fun start() {
        logger.debug(MarkerFactory.getMarker("Heartbeat"), "onStart")
        started = true
        triggerEvent()
    }

    override fun onUidChanged() {
        logger.debug(MarkerFactory.getMarker("Heartbeat"), "onUidChanged")
        triggerEvent()
    }

    override fun register() {
        session.addListener(this)
        uidRetriever.addListener(this)
    }

    private fun triggerEvent() {
        if (!started) {
            return
        }

        synchronized(this@HeartbeatTriggerImpl) {
            // Events that arrive while a job is running are dropped, not queued.
            if (job != null) {
                return
            }
            lastTriggerTime = session.getSessionId()
            job = scope.get().launch {
                if (shouldTrigger()) {
                    request.sendRequest()
                    // Saving is skipped if the job was cancelled during sendRequest, for example
                    // by onNewSession. The session id is read after sending, so a session switch
                    // before cancellation records the newer id.
                    if (isActive) {
                        val sessionId = session.getSessionId()
                        withContext(repository.storageDispatcher) {
                            LastSessionIdSaver(repository, sessionId)(this)
                        }
                    }
                }

                // A cancelled job leaves job and lastTriggerTime alone, so it cannot clear the
                // replacement job that onNewSession has just launched.
                if (isActive) {
                    synchronized(this@HeartbeatTriggerImpl) {
                        lastTriggerTime = null
                        job = null
                    }
                }
            }
        }
    }
}
