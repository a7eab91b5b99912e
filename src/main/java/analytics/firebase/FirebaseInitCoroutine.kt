/*
 * Creates the analytics instance once, under the tracker's mutex and only if initialization is
 * allowed, then reapplies tracking consent.
 */
package analytics.firebase

import com.google.firebase.analytics.FirebaseAnalytics
import felis.provider.Logs
import kotlinx.coroutines.sync.withLock
import org.slf4j.MarkerFactory

internal suspend fun FirebaseExternalEventTracker.initFirebaseAnalytics() {
    mutex.withLock {
        if (firebaseAnalytics == null) {
            if (isInitializationAllowed()) {
                Logs.logger().debug(MarkerFactory.getMarker("Analytics"), "initialize firebase")
                firebaseAnalytics = FirebaseAnalytics.getInstance(context)
            }
        }
        // Runs even when nothing was created; updateTracking only launches a coroutine, which
        // waits for this lock to be released.
        updateTracking()
    }
}
