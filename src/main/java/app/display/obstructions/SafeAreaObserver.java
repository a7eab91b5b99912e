/*
 * Reacts to device info updates by reapplying display obstructions to an activity. The activity is
 * held weakly, so the observer does not keep it alive after it is gone.
 */
package app.display.obstructions;

import android.app.Activity;

import androidx.lifecycle.Observer;

import java.lang.ref.WeakReference;

import app.config.model.DeviceInfo;
import app.config.model.DisplayObstructions;

public class SafeAreaObserver implements Observer<Object> {

	public WeakReference<Activity> activityRef;

	public SafeAreaObserver(Activity activity) {
		activityRef = new WeakReference<>(activity);
	}

	@Override
	public void onChanged(final Object o) {
		// A null value casts without error and is then ignored below; a value of any other type
		// throws here.
		final DeviceInfo deviceInfo = (DeviceInfo)o;
		final Activity activity = activityRef.get();
		if(activity != null && deviceInfo != null) {
			final DisplayObstructions obstructions = deviceInfo.getDisplayObstructions();
			// Initialization is only repeated once the helper is already initialized; before that,
			// updates are ignored.
			if (DisplayObstructionsHelper.initialized) {
				DisplayObstructionsHelper.initialize(activity, obstructions);
			}
		}
	}
}
