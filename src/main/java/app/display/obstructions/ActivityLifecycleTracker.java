/*
 * Ties DisplayObstructionsHelper to the foreground activity: resuming clears its disabled flag and
 * ensures a display listener, while pausing removes the listener first and then sets disabled.
 */
package app.display.obstructions;

import android.app.Activity;

import app.ui.touch.LifecycleCallbacks;

public class ActivityLifecycleTracker extends LifecycleCallbacks {
    @Override
    public void onActivityResumed(Activity activity) {
        DisplayObstructionsHelper.disabled = false;

        DisplayObstructionsHelper.ensureDisplayListener(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        DisplayObstructionsHelper.removeDisplayListener(activity);

        DisplayObstructionsHelper.disabled = true;
    }
}
