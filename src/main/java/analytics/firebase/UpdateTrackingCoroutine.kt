package analytics.firebase

import com.google.android.gms.tasks.Task
import felis.provider.Logs
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import org.slf4j.MarkerFactory

/**
 * Enables or disables analytics collection according to the tracking consent. With consent the
 * app instance id is fetched and the config refreshed with it; without consent the stored
 * instance id is cleared and the config refreshed without one.
 */
internal fun FirebaseExternalEventTracker.updateTracking() {
    scope.launch {
        // Consent is read before locking, so the mutex covers only Firebase and store updates.
        val didConsent = isTrackingAllowed()
        Logs.logger().debug(MarkerFactory.getMarker("Analytics"), "consent set to $didConsent")

        mutex.withLock {
            val firebase = firebaseAnalytics
            if (didConsent) {
                // If Firebase isn't initialized yet, nothing is enabled; initialization calls
                // updateTracking again afterwards.
                firebase?.apply {
                    setAnalyticsCollectionEnabled(true)

                    // fetch the app instance id and refresh config with it
                    appInstanceId.addOnCompleteListener { task ->
                        onConfigFetched(task)
                    }
                }
            } else {
                firebase?.setAnalyticsCollectionEnabled(false)

                // delete instance id
                refreshConfig(repository.replaceAppInstanceId(null), null)
            }
        }
    }
}

/**
 * The completion listener runs outside the mutex, so this relaunches to reacquire it before
 * touching the store.
 */
private fun FirebaseExternalEventTracker.onConfigFetched(task: Task<String>) {
    scope.launch {
        mutex.withLock {
            refreshConfig(repository.replaceAppInstanceId(task.result), task.result)
        }
    }
}
