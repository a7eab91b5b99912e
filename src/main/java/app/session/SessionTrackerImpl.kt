/*
 * Accumulates per-scene time in SharedPreferences, keyed by scene name. A running interval is
 * marked by sessionStartElapsed, taken from SystemClock.elapsedRealtime. stopTracking adds that
 * interval to the stored total and clears it. startTracking opens a new interval when the activity
 * and pause conditions allow. Scene changes, lifecycle hooks and the detector's foreground and
 * background callbacks all go through these two steps, so a scene switch saves the old scene's
 * time before timing the new one.
 */
package app.session

import android.content.SharedPreferences
import android.os.SystemClock
import com.ixtenix.felis.core.session.Session
import felis.provider.Logs
import org.slf4j.Logger

class SessionTrackerImpl(
    private val prefs: dagger.Lazy<SharedPreferences>,
    private val applicationState: ForegroundDetector
) : SessionTracker, ForegroundDetector.Listener {

    private val logger: Logger = Logs.getLogger()

    override var currentScene: Session.Scene? = null
        private set
    private var previousScene: Session.Scene? = null
    /**
     * Set by onPause and cleared by onResume; startTracking reads it differently for third-party
     * and other scenes.
     */
    private var isPaused: Boolean = false
    /**
     * Start of the running interval for currentScene, or null when no interval is running.
     */
    private var sessionStartElapsed: Long? = null

    init {
        // Registers this tracker as the detector's listener for foreground and background
        // callbacks.
        applicationState.listener = this
    }

    override fun onStart() {
        if (currentScene != null && currentScene!!.isThirdParty()) {
            startTracking()
        }
    }

    override fun resetDurations() {
        // A running interval is restarted from now, so time before the reset is not added back
        // later.
        if (sessionStartElapsed != null) {
            sessionStartElapsed = SystemClock.elapsedRealtime()
        }
        val editor = prefs.get().edit()
        Session.Scene.values().forEach {
            editor.remove(getPreferenceKey(it))
        }
        editor.apply()
    }

    override fun saveElapsed() {
        if (sessionStartElapsed == null) {
            return
        }
        saveDuration()
        // Restarts the interval at now, so the part just saved is not added again on the next
        // save.
        sessionStartElapsed = SystemClock.elapsedRealtime()
    }

    /**
     * Returns to the scene that was current before the last setScene, saving the current scene's
     * time first, and then clears the pending scene so a second call does nothing; e.g.
     * setScene(A) then setScene(B) leaves B current, and this call makes A current again.
     */
    override fun applyPendingScene() {
        previousScene?.let {
            if (currentScene != it) {
                val previousSceneLocal = currentScene
                stopTracking()
                currentScene = it
                startTracking()
                previousScene = previousSceneLocal
            }
            previousScene = null
        }
    }

    override fun setScene(scene: Session.Scene) {
        if (currentScene == scene) {
            return
        }
        // The scene being left is kept as pending so applyPendingScene can return to it.
        previousScene = currentScene
        stopTracking()
        currentScene = scene
        startTracking()
    }

    override fun onForeground() {
        startTracking()
    }

    override fun onStop() {
        if (currentScene != null && !currentScene!!.isThirdParty()) {
            startTracking()
        }
    }

    override fun getDuration(scene: Session.Scene): Long {
        var duration = prefs.get().getLong(getPreferenceKey(scene), 0)
        // Adds the live, unsaved interval; e.g. a stored 3000 ms with timing started 2000 ms ago
        // returns 5000.
        if (currentScene == scene && sessionStartElapsed != null) {
            duration += SystemClock.elapsedRealtime() - sessionStartElapsed!!
        }
        return duration
    }

    override fun onPause() {
        isPaused = true
        if (currentScene != null && currentScene!!.isThirdParty()) {
            stopTracking()
        }
    }

    override fun onResume() {
        isPaused = false
        if (currentScene != null && !currentScene!!.isThirdParty()) {
            stopTracking()
        }
    }

    override fun onBackground() {
        stopTracking()
    }

    /**
     * Produces keys such as "TimeSummary.<scene name>.duration".
     */
    private fun getPreferenceKey(scene: Session.Scene): String {
        return StringBuilder("TimeSummary.")
            .append(scene.name)
            .append(".duration")
            .toString()
    }

    private fun saveDuration() {
        if (currentScene == null) {
            return
        }

        // add time to elapsed, if any
        val localSessionStartElapsed = sessionStartElapsed
        // The local copy lets the compiler smart-cast the nullable start time.
        if (localSessionStartElapsed != null) {
            val keyElapsed = getPreferenceKey(currentScene!!)

            // get current elapsed time
            val newElapsed = SystemClock.elapsedRealtime() - localSessionStartElapsed

            // Adds the running interval to the stored total; e.g. a stored 4000 plus 1500 elapsed
            // writes 5500.
            val elapsed = prefs.get().getLong(keyElapsed, 0) + newElapsed

            val editor = prefs.get().edit()
            editor.putLong(keyElapsed, elapsed)
            editor.apply()
        }
    }

    /**
     * Opens an interval only when the detector counts at least one activity and a scene is set; if
     * an interval is already running, its start moves to now.
     */
    private fun startTracking() {
        // Scenes that are not third-party are tracked only while isPaused is set,
        // third-party scenes only while it is not
        if (applicationState.activityCount > 0
            &&
            (currentScene == null || currentScene!!.isThirdParty() || isPaused)
            &&
            (currentScene == null || !currentScene!!.isThirdParty() || !isPaused)
        ) {
            if (currentScene != null) {
                sessionStartElapsed = SystemClock.elapsedRealtime()
            }
        }
    }

    private fun stopTracking() {
        if (currentScene == null) {
            return
        }
        saveDuration()
        // A null start means no interval is running, so saveElapsed and getDuration add nothing
        // until tracking starts again.
        sessionStartElapsed = null
    }
}
