package com.ixtenix.sabretooth

import android.content.Intent
import android.os.Looper
import com.unity3d.player.UnityPlayer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The engine's side of the tests: starts MainActivity as the host does and reads what the program sent to the engine. */
object EngineHost {
    fun start(intent: Intent? = null): MainActivity {
        System.setProperty("robolectric.createActivityContexts", "true")
        HostProviders.install()
        UnityPlayer.sentMessages.clear()
        val controller = if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
        else Robolectric.buildActivity(MainActivity::class.java, intent.setClass(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        return controller.setup().get()
    }

    /** The engine reports it is loaded and closes the post-loading dialog: from then on messages reach it. */
    fun engineReady(activity: MainActivity) {
        activity.readyToReceiveMessages()
        activity.getLoadingScreen().showPostLoadingDialog()
        awaitSent("NativeInterface._OnPostLoadingDialogClosed()")
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main thread until [message] was sent to the engine; returns every message sent so far. */
    fun awaitSent(message: String, timeoutMs: Long = 5000): List<String> {
        val end = System.currentTimeMillis() + timeoutMs
        while (message !in UnityPlayer.sentMessages && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(10)
        }
        return UnityPlayer.sentMessages.toList()
    }

    /** Runs the main thread until [done] holds. */
    fun await(timeoutMs: Long = 5000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(10)
        }
        return done()
    }
}
