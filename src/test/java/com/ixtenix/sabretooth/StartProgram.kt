package com.ixtenix.sabretooth

import android.app.Activity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/**
 * The README's start command: Robolectric, the host, creates the Application from the manifest, its init
 * providers are installed as a device does (HostProviders), then starts the launcher activity when it is in the build, and prints what the program
 * logged. Not a test: `mvn test` leaves it out; run it by name.
 */
@RunWith(RobolectricTestRunner::class)
class StartProgram {
    @Test
    fun start() {
        ShadowLog.stream = System.out
        val app = RuntimeEnvironment.getApplication()
        println("START application created by the host: ${app.javaClass.name}")
        println("START application component: ${(app as SabretoothApplication).component.javaClass.name}")
        HostProviders.install()
        println("START init providers: ${app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PROVIDERS).providers.orEmpty().joinToString { it.name }}")
        val main = runCatching { Class.forName("com.ixtenix.sabretooth.MainActivity") }.getOrNull()
        if (main == null) {
            println("START MainActivity is not in the build yet")
            return
        }
        @Suppress("UNCHECKED_CAST")
        // Robolectric gives activities a display-associated context (as a device does) only when asked.
        System.setProperty("robolectric.createActivityContexts", "true")
        val started = runCatching { Robolectric.buildActivity(main as Class<Activity>).setup() }
        started.exceptionOrNull()?.let { println("START MainActivity stopped: $it\n    at ${it.stackTrace.take(3).joinToString("\n    at ")}") }
        started.getOrNull()?.let { println("START MainActivity resumed: ${it.get().javaClass.name}") }
        // The engine, once loaded, says it takes messages and closes its post-loading dialog (as EngineHost does).
        (started.getOrNull()?.get() as? MainActivity)?.let { EngineHost.engineReady(it) }
        // Let the work the start posted to the main thread run.
        repeat(20) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(50) }
        val player = runCatching { Class.forName("com.unity3d.player.UnityPlayer") }.getOrNull()
        val sent = player?.getField("sentMessages")?.get(null)
        println("START messages sent to the engine: $sent")
    }
}
