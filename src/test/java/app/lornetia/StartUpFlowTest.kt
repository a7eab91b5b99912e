package app.lornetia

import com.ixtenix.sabretooth.EngineHost
import com.unity3d.player.UnityPlayer
import com.unity3d.player.UnityPlayerActivity
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start-up flow MainActivity runs: permissions, sign-in and splash ad, then the engine runs; the loading screen shows the engine's progress; the post-loading dialog shows the splash ad and tells the engine it closed. */
@RunWith(RobolectricTestRunner::class)
class StartUpFlowTest {
    @Test
    fun startUpFlowReleasesTheEngineAndThePostLoadingDialogCloses() {
        val activity = EngineHost.start()
        val player = UnityPlayerActivity::class.java.getDeclaredField("mUnityPlayer").apply { isAccessible = true }.get(activity) as UnityPlayer

        // onCreate holds the engine paused until the flow is ready.
        assertTrue(EngineHost.await(10000) { !player.isPaused })

        // The engine's loading progress fills the first 90% of the loading screen's bar, until the engine hides it.
        val placeholder = activity.findViewById<ViewGroup>(com.ixtenix.engine.R.id.loadingScreenPlaceholder)!!
        activity.getLoadingScreen().setProgress(0.5f)
        activity.getLoadingScreen().setProgressText("Loading", 0, 0)
        EngineHost.idle()
        val screen = placeholder.getChildAt(0) as ViewGroup
        assertEquals(450, (screen.getChildAt(0) as ProgressBar).progress)
        assertEquals("Loading", (screen.getChildAt(1) as TextView).text.toString())
        activity.getLoadingScreen().hide()
        EngineHost.idle()
        assertEquals(0, placeholder.childCount)

        EngineHost.engineReady(activity)
        assertTrue("NativeInterface._OnSignOut()" in UnityPlayer.sentMessages)
    }
}
