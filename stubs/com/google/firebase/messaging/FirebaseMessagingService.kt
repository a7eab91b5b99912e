// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), not served here:
// the service base class with the two callbacks this app overrides, and the message it receives.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    open fun onNewToken(token: String) {}
}
