package com.ixtenix.jalnorel.push;

import android.content.Intent;


import com.google.firebase.messaging.FirebaseMessagingService;

import app.config.model.DeviceInfo;
import app.config.model.NotificationScope;
import app.env.ConfigCompat;
import app.links.Logger2;
import app.push.PushHandler;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class O7FirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "PushHandler";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Logger2.debug(TAG, "onMessageReceived");

        //we will only handle push notifications if push notifications are not all disabled in the grid
        DeviceInfo deviceinfo = ConfigCompat.getDeviceInfo();
        boolean isPushDisabledInGrid = false;
        // A null DeviceInfo, or any scope other than Backend or All, lets the notification
        // through.
        if (deviceinfo != null && (deviceinfo.disabledNotifications == NotificationScope.Backend
                || deviceinfo.disabledNotifications == NotificationScope.All)) {
            isPushDisabledInGrid = true;
        }

        if (isPushDisabledInGrid) {
            Logger2.info(TAG, "Not showing push notification - turned off in grid");
            return;
        }

        Intent intent = new Intent();
        // The message data holds only String values; FCM's own keys never become intent extras.
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }

        PushHandler.showPushNotification(getApplicationContext(), intent, false);
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Logger2.debugFormat(TAG, "Refreshed token: %s", s);

        // The token is stored before the enabled check, so it is kept even when it is not sent.
        PushHandler.setFbToken(getBaseContext(), s);

        // send it to server
        boolean isFbEnabled = PushHandler.isFbEnabled(getBaseContext());
        if (isFbEnabled) {
            Logger2.debugFormat(TAG, "Refreshed token sent to BE: %s", s);
            // The token goes up with a prefix, for example token abc is sent as "FCM|abc".
            PushHandler.registerPushToken(getBaseContext(), "FCM|" + s);
        }
    }
}
