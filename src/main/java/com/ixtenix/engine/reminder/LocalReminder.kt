package com.ixtenix.engine.reminder

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

/**
 * Local reminders the engine schedules: each is an alarm that fires [LocalReminderReceiver], which
 * shows it through the push notification path as a local notification. The request codes of the
 * scheduled alarms are kept in the "localReminders" preferences so that [a] can cancel them all.
 */
object LocalReminder {

    private const val PREFS = "localReminders"

    /**
     * Cancels every scheduled reminder.
     */
    @JvmStatic
    fun a(context: Context) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        for (key in prefs.all.keys) {
            val requestCode = key.toIntOrNull() ?: continue
            alarmManager.cancel(pendingIntent(context, requestCode, Intent(context, LocalReminderReceiver::class.java)))
        }
        prefs.edit().clear().apply()
    }

    /**
     * Schedules a reminder [fireTime] seconds from now, repeating every [repeatInterval] seconds
     * when that is above 0. The texts go into the extras the notification reads ("title", "short"
     * and "long", "sound", "channelID", "altId", "group", the buttons and their actions).
     */
    @JvmStatic
    fun f(
        context: Context,
        title: String?,
        text: String?,
        fireTime: Long,
        repeatInterval: Long,
        soundName: String?,
        channelId: String,
        id: String?,
        group: String,
        button1: String?,
        action1: String?,
        extra1: String?,
        button2: String?,
        action2: String?,
        extra2: String?,
    ) {
        val intent = Intent(context, LocalReminderReceiver::class.java)
            .putExtra("reminder", "true")
            .putExtra("title", title)
            .putExtra("short", text)
            .putExtra("long", text)
            .putExtra("channelID", channelId)
            .putExtra("group", group)
        soundName?.let { intent.putExtra("sound", it) }
        id?.let { intent.putExtra("altId", it) }
        button1?.let { intent.putExtra("button1", it).putExtra("action1", action1).putExtra("extra1", extra1) }
        button2?.let { intent.putExtra("button2", it).putExtra("action2", action2).putExtra("extra2", extra2) }

        val requestCode = (id ?: "$title|$text|$fireTime").hashCode()
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(requestCode.toString(), true).apply()
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val triggerAt = System.currentTimeMillis() + fireTime * 1000L
        val operation = pendingIntent(context, requestCode, intent)
        if (repeatInterval > 0) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, repeatInterval * 1000L, operation)
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, operation)
        }
    }

    private fun pendingIntent(context: Context, requestCode: Int, intent: Intent): PendingIntent =
        PendingIntent.getBroadcast(
            context, requestCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
}
