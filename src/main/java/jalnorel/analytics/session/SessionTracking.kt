/*
 * Holds the global session tracking switch, which is false until it is set, and the routine that
 * begins a session and settles its scene.
 */
package jalnorel.analytics.session

import app.component.ServiceLocator
import com.ixtenix.felis.core.session.Session

internal object SessionTracking {
    var sessionTrackingEnabled: Boolean = false

    fun ensureSessionScene() {
        ServiceLocator.session.let { session ->
            session.beginSession()
            // A missing scene becomes Gameplay, a third-party scene is cleared, and any other
            // scene is kept as it is.
            val scene = session.getCurrentScene()
            if (scene == null) {
                session.setScene(Session.Scene.Gameplay)
            } else if (scene.isThirdParty()) {
                session.clearScene()
            }
        }
    }
}
