/*
 * At construction the receiver subscribes to three main-activity events. Resume registers it for
 * the package's PUSH action, plus REWARDEDPUSH when rewardedEnabled is set; pause unregisters it;
 * destroy drops the engine reference. When a broadcast arrives while the engine reports it is
 * resumed, it cancels the app's notifications and forwards the intent extras to the engine as a
 * JSON event.
 */
package app.engine.helper;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import app.events.EventManager;
import app.events.IxbeNiaEventListener;
import app.links.Logger2;
import app.push.PushHandler;

/**
 * While the main activity is resumed, receives the app's push broadcasts, clears the shown
 * notifications and passes the push payload on to the engine.
 */
public class InAppPushNotificationBlocker extends BroadcastReceiver implements IxbeNiaEventListener {

    public EngineHelper engineHelper;
    public boolean rewardedEnabled;
    public Activity activity;


    public InAppPushNotificationBlocker(Activity activity, EngineHelper engineHelper, boolean rewardedEnabled) {
        this.activity = activity;
        this.engineHelper = engineHelper;
        this.rewardedEnabled = rewardedEnabled;
        // Event ids match the log messages in onEvent: -1 is resume, -2 pause and -6 destroy; any
        // other id delivered here throws.
        EventManager.getInstance().addListener(-1, this);
        EventManager.getInstance().addListener(-2, this);
        EventManager.getInstance().addListener(-6, this);
        Logger2.info("InAppPushNotificationBlocker", ": constructor");
    }


    @Override
    public void onEvent(int eventType, Object params) {
        switch (eventType) {
            case -1: {
                Logger2.info("InAppPushNotificationBlocker", ": MAIN_ACTIVITY_ON_RESUME");
                IntentFilter intentFilter = new IntentFilter();
                // Actions are prefixed with the package name, so only broadcasts carrying this
                // app's package prefix match.
                intentFilter.addAction(activity.getPackageName() + ".PUSH");
                if (rewardedEnabled) {
                    intentFilter.addAction(activity.getPackageName() + ".REWARDEDPUSH");

                }
                ContextCompat.registerReceiver(activity, this, intentFilter, 4);
                break;
            }
            case -2:
                Logger2.info("InAppPushNotificationBlocker", ": MAIN_ACTIVITY_ON_PAUSE");
                // Unregistering throws when no registration is active, such as a pause without a
                // resume before it; the catch keeps that exception from spreading.
                try {
                    activity.unregisterReceiver(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case -6:
                Logger2.info("InAppPushNotificationBlocker", ": MAIN_ACTIVITY_ON_DESTROY");
                engineHelper = null;
                break;

            default:
                throw new IllegalStateException("Unhandeled event in InAppPushNotificationBlocker: " + eventType);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.debug("InAppPushNotificationBlocker", "onReceive(): isPaused: %s", engineHelper.isNotResumed());
        // Broadcasts that arrive while the engine is not resumed are dropped without touching
        // notifications.
        if (engineHelper.isNotResumed()) {
            return;
        }

        NotificationManager notificationManager =
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);


        /**
         * Clear any notifications for this app when it's been opened to the front of user's screen
         */
        try {
            // Any failure here is ignored so that the payload is still forwarded.
            notificationManager.cancelAll();
        } catch (Exception e) {
        }

        PushHandler.clearExpandedNotifications(context);

        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        com.google.gson.JsonObject payloadBuilder = new com.google.gson.JsonObject();
        // Every non-null extra is copied as its toString() text, so numbers and booleans become
        // JSON strings; null values are skipped.
        for (String key : extras.keySet()) {
            Object o = extras.get(key);
            if (o == null) {
                continue;
            }
            payloadBuilder.addProperty(key, o.toString());
        }

        // id of the push: the reminder's alt id, the remote pnd id or plain "remote"
        payloadBuilder.addProperty("id", extras.containsKey("reminder") ? extras.getString("altId") : extras.containsKey("pnd") ? ("remote-" + extras.getString("pnd")) : "remote");

        // Worked example: extras {pnd=42, title=Hi, short=x} yield
        // {"pnd":"42","title":"Hi","id":"remote-42"}. The short and long extras never reach the
        // engine, and any extra named id is overwritten.
        payloadBuilder.remove("short");
        payloadBuilder.remove("long");
        engineHelper.messenger.sendEvent("_OnPushNotification", payloadBuilder.toString());

    }
}
