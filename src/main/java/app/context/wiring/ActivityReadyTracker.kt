/*
 * Completes a one-shot signal when the first activity implementing ReadyActivity is created, and
 * exposes the process-wide lifecycle. Construction registers lifecycle callbacks on the
 * application. The inner callback completes a shared CompletableDeferred and then unregisters
 * itself, so awaitActivity suspends until that moment and returns at once afterwards. The tracker
 * must exist before the ReadyActivity is created, because the callbacks see only creations that
 * happen after registration.
 */
package app.context.wiring

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.CompletableDeferred

/**
 * Waits for [ReadyActivity] to be created in the provided [application].
 */
class ActivityReadyTracker(private val application: Application) : ActivityGate {

    /**
     * Shared by all awaitActivity callers; once completed, it stays completed.
     */
    private val readyDeferred = CompletableDeferred<Unit>()

    init {
        application.registerActivityLifecycleCallbacks(LifecycleCallbacks(application))
    }

    override suspend fun awaitActivity() {
        readyDeferred.await()
    }

    /**
     * This is the process lifecycle from ProcessLifecycleOwner, not the ReadyActivity's own
     * lifecycle.
     */
    override fun getLifecycle(): Lifecycle = ProcessLifecycleOwner.get().lifecycle

    inner class LifecycleCallbacks(private val application: Application) : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (activity is ReadyActivity) {
                readyDeferred.complete(Unit)
                // stop listening after the first ReadyActivity
                application.unregisterActivityLifecycleCallbacks(this)
            }
        }

        override fun onActivityPaused(activity: Activity) {
            // not needed
        }

        override fun onActivityResumed(activity: Activity) {
            // not needed
        }

        override fun onActivityStarted(activity: Activity) {
            // not needed
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            // not needed
        }

        override fun onActivityDestroyed(activity: Activity) {
            // not needed
        }

        override fun onActivityStopped(activity: Activity) {
            // not needed
        }
    }
}
