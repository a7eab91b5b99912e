/*
 * Tracks how much time each session scene spends as the current scene, with lifecycle hooks that
 * start and stop the timing.
 */
package app.session

import com.ixtenix.felis.core.session.Session

interface SessionTracker {

    val currentScene: Session.Scene?

    fun getDuration(scene: Session.Scene): Long

    fun resetDurations()

    fun applyPendingScene()

    fun setScene(scene: Session.Scene)

    fun saveElapsed()

    fun onPause()

    fun onResume()

    fun onStart()

    fun onStop()
}
