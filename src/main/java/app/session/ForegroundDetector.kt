/*
 * Shared activity count and listener, both updated by ActivityLifecycleObserver.
 */
package app.session

class ForegroundDetector {
    interface Listener {
        fun onForeground()
        fun onBackground()
    }

    var listener: Listener? = null
    var activityCount = 0
}
