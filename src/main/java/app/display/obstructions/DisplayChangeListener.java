/*
 * Reruns DisplayObstructionsHelper.setUp for the held activity whenever a display changes; added
 * and removed displays are ignored.
 */
package app.display.obstructions;

import android.app.Activity;
import android.hardware.display.DisplayManager;

import java.lang.ref.WeakReference;

public class DisplayChangeListener implements DisplayManager.DisplayListener {
    /**
     * Weak, so a registered listener does not keep the activity reachable.
     */
    public final WeakReference<Activity> activityRef;

    public DisplayChangeListener(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onDisplayAdded(int displayId) {

    }

    @Override
    public void onDisplayRemoved(int displayId) {

    }

    @Override
    public void onDisplayChanged(int displayId) {
        Activity activity = this.activityRef.get();
        // Null once the activity has been collected; the change is then skipped.
        if(activity != null){
            DisplayObstructionsHelper.setUp(activity);
        }
    }
}
