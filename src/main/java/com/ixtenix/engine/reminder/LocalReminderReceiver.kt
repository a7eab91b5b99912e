package com.ixtenix.engine.reminder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.push.PushHandler

/**
 * Shows a reminder [LocalReminder] scheduled, as a local notification.
 */
class LocalReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        PushHandler.showPushNotification(context, intent, true)
    }
}
