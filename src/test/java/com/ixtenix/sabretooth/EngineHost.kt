package com.ixtenix.sabretooth

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.unity3d.player.UnityPlayer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The engine's side of the tests: starts MainActivity as the host does and reads what the program sent to the engine. */
object EngineHost {
    /** The host's controller of the activity last started, to move it through its lifecycle. */
    lateinit var controller: org.robolectric.android.controller.ActivityController<MainActivity>

    fun start(intent: Intent? = null): MainActivity {
        System.setProperty("robolectric.createActivityContexts", "true")
        HostProviders.install()
        UnityPlayer.sentMessages.clear()
        val controller = if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
        else Robolectric.buildActivity(MainActivity::class.java, intent.setClass(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        this.controller = controller
        return controller.setup().get()
    }

    /** The engine reports it is loaded and closes the post-loading dialog: from then on messages reach it. */
    fun engineReady(activity: MainActivity) {
        activity.readyToReceiveMessages()
        activity.getLoadingScreen().showPostLoadingDialog()
        awaitSent("NativeInterface._OnPostLoadingDialogClosed()")
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main thread until [activity] starts another activity; its intent, or null if none starts in time. */
    fun awaitStarted(activity: Activity): Intent? {
        var started: Intent? = null
        await { shadowOf(activity).nextStartedActivity?.also { started = it } != null }
        return started
    }

    /** Runs the main thread until [message] was sent to the engine; returns every message sent so far. */
    fun awaitSent(message: String, timeoutMs: Long = 5000): List<String> {
        val end = System.currentTimeMillis() + timeoutMs
        while (message !in UnityPlayer.sentMessages && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(10)
        }
        return UnityPlayer.sentMessages.toList()
    }

    /** Whether the app graph's analytics database (in the data dir of the Application the process graph was built with) holds an event of [groupId] with [eventId]. */
    fun eventStored(groupId: String, eventId: String): Boolean = runCatching {
        val db = (app.component.ServiceLocator.component as app.di.AppComponent).application.getDatabasePath("felis.db")
        android.database.sqlite.SQLiteDatabase.openDatabase(db.path, null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY).use {
            it.rawQuery("SELECT 1 FROM o7_analytics_events WHERE gid = ? AND eid = ?", arrayOf(groupId, eventId)).use { c -> c.moveToFirst() }
        }
    }.getOrDefault(false)

    /** Runs the main thread until [done] holds. */
    fun await(timeoutMs: Long = 5000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            if (done()) return true
            if (System.currentTimeMillis() >= end) return false
            idle()
            Thread.sleep(10)
        }
    }
}
