/*
 * Logs each activity lifecycle event at debug level, with the activity's class name, once
 * registered as lifecycle callbacks on the application. Each callback checks the debug flag first,
 * so nothing is formatted or logged when debugging is off.
 */
package app.links;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LifecycleLogger implements Application.ActivityLifecycleCallbacks {
	/**
	 * Shared tag that groups all lifecycle messages together in the log output.
	 */
	private static final String TAG = "ActivityLifecycle";

	@Override
	public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
		// The check comes first so getLocalClassName is not called when debug output is off.
		if(Logger2.isDebugEnabled()) {
			Logger2.debug(TAG, "onActivityCreated:%s", activity.getLocalClassName());
		}
	}

	@Override
	public void onActivityStarted(@NonNull Activity activity) {
		if(Logger2.isDebugEnabled()) {
			Logger2.debug(TAG, "onActivityStarted:%s", activity.getLocalClassName());
		}
	}

	@Override
	public void onActivityResumed(@NonNull Activity activity) {
		if(Logger2.isDebugEnabled()) {
			Logger2.debug(TAG, "onActivityResumed:%s", activity.getLocalClassName());
		}
	}

	@Override
	public void onActivityPaused(@NonNull Activity activity) {
		if(Logger2.isDebugEnabled()) {
			Logger2.debug(TAG, "onActivityPaused:%s", activity.getLocalClassName());
		}
	}

	@Override
	public void onActivityStopped(@NonNull Activity activity) {
		if(Logger2.isDebugEnabled()) {
			Logger2.debug(TAG, "onActivityStopped:%s", activity.getLocalClassName());
		}
	}

	/**
	 * Logged only when the system saves state for the activity, usually on stopping or a
	 * configuration change.
	 */
	@Override
	public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
		if(Logger2.isDebugEnabled()) {
			Logger2.debug(TAG, "onActivitySaveInstanceState:%s", activity.getLocalClassName());
		}
	}

	@Override
	public void onActivityDestroyed(@NonNull Activity activity) {
		if(Logger2.isDebugEnabled()) {
			Logger2.debug(TAG, "onActivityDestroyed:%s", activity.getLocalClassName());
		}
	}
}
