package app.engine.helper

import android.content.Intent
import com.ixtenix.sabretooth.EngineHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * From the app's start: a launch from a reminder scheduled without an id (LocalReminder leaves out "altId") is
 * handled, and the setup step that handles it goes on to the video gallery's ready flag.
 * Runs in a process of its own (see the pom): it needs the app's first start.
 */
@RunWith(RobolectricTestRunner::class)
class ReminderLaunchStartTest {
    @Test
    fun aLaunchFromAReminderWithoutAnIdIsHandled() {
        val activity = EngineHost.start(Intent().putExtra("launchedViaNotification", "n-1").putExtra("reminder", "true"))
        EngineHost.engineReady(activity)

        val message = "NativeInterface._SetVideoGalleryReady(false)"
        EngineHost.awaitSent(message, 10000).let { assertTrue("$message in $it", message in it) }
    }
}
