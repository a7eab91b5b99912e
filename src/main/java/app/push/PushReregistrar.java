package app.push;

import android.app.Activity;
import android.content.SharedPreferences;

import app.component.ServiceLocator;
import app.config.model.ServiceUrls;
import app.env.ConfigCompat;
import app.links.Logger2;
import app.utils.CommonUtilsKt;

public class PushReregistrar {
	public final Activity activity;
	
	public PushReregistrar(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Re-subscribes at most once per 7 days unless displayUpdater forces it. It needs notification
	 * permission, the opt-in preference and a push provider in the service URLs.
	 */
	public static void reregisterIfNeeded(Activity activity, boolean displayUpdater) {

		// if notifications cannot be posted, then aborting
		if (!CommonUtilsKt.canPostNotifications(activity)) {
			return;
		}
		// if opted out of push, not checking anything else
		SharedPreferences preferences = activity.getSharedPreferences(activity.getPackageName()+"_preferences", 0);
		if (!preferences.getBoolean("notifications", false)) {
			return;
		}
		ServiceUrls serviceUrls = ConfigCompat.getServiceUrls();
		boolean hasPushConfig = (serviceUrls != null && serviceUrls.pushNotificationProvider != null);
		if (hasPushConfig) {
			// log the command
			Logger2.debug("PushHandler", "Re-register");
			
			// retrieve the last record time
			long now = System.currentTimeMillis();
			SharedPreferences prefs = activity.getSharedPreferences("prefs", 0);
			long lastRegisterTime = prefs.getLong("notificationsRegistrationTs", 0);
			
			// 0 means no registration was recorded. A clock set back gives a negative passedTime,
			// which keeps waiting.
			if (lastRegisterTime > 0) {
				// we test here for the 7 days
				long passedTime = now - lastRegisterTime;
				// 7 days = 604,800,000 ms.
				if (passedTime >= 7 * 24 * 3600 * 1000L || displayUpdater) { //displayUpdater forces a new push subscription after an app update
					
					// do registration
					subscribe(activity);
					
					// log the result
					Logger2.info("PushHandler", "7 days HAVE passed (or an app update occured) - re-registering FCM");
				} else {
					Logger2.info("PushHandler", "7 days haven't passed YET");
				} 
				
			} else {
				// no registration recorded yet
				subscribe(activity);
			}
		} 
	}

	public static void subscribe(Activity activity) {
		// a subscribe request needs a UID
		if (ServiceLocator.getPerformanceTracker().getUid() == null) {
			Logger2.warn("PushHandler", "UID is null, not sending push subscribe request at the moment");
			return;
		}

		PushHandler.refreshRegistration(activity, true);

		// save last registration timestamp
		SharedPreferences prefs = activity.getSharedPreferences("prefs", 0);
		prefs.edit().putLong("notificationsRegistrationTs", System.currentTimeMillis()).apply();
	}
}
