/*
 * Turns session flag values into session calls, but only while tracking is enabled. True ends the
 * session. False begins a session and settles its scene, unless one has already started.
 */
package jalnorel.analytics.session

import app.component.ServiceLocator
import kotlinx.coroutines.flow.FlowCollector

internal object SessionStateEmitter : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!SessionTracking.sessionTrackingEnabled) return

        if (value) {
            ServiceLocator.session.end()
        } else {
            if (!ServiceLocator.session.isStarted()) {
                SessionTracking.ensureSessionScene()
            }
        }
    }
}
