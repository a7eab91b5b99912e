/*
 * Counts started activities on the shared ForegroundDetector. When the count rises to 1 it signals
 * foreground, and when it drops to 0 it signals background. All other callbacks do nothing.
 */
package app.session

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityLifecycleObserver(private val detector: ForegroundDetector) :
    Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        // Start and stop overlap during activity switches, so the count stays at 1 or more and no
        // background event fires.
        detector.activityCount++
        if (detector.activityCount == 1) {
            detector.listener?.onForeground()
        }
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        detector.activityCount--
        if (detector.activityCount == 0) {
            detector.listener?.onBackground()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

}
