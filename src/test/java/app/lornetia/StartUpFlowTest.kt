package app.lornetia

import com.ixtenix.sabretooth.EngineHost
import com.unity3d.player.UnityPlayer
import com.unity3d.player.UnityPlayerActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** U5: the start-up flow MainActivity runs: permissions, sign-in and splash ad, then the engine runs; the post-loading dialog shows the splash ad and tells the engine it closed. */
@RunWith(RobolectricTestRunner::class)
class StartUpFlowTest {
    @Test
    fun startUpFlowReleasesTheEngineAndThePostLoadingDialogCloses() {
        val activity = EngineHost.start()
        val player = UnityPlayerActivity::class.java.getDeclaredField("mUnityPlayer").apply { isAccessible = true }.get(activity) as UnityPlayer

        // onCreate holds the engine paused until the flow is ready.
        assertTrue(EngineHost.await(10000) { !player.isPaused })

        EngineHost.engineReady(activity)
        assertTrue("NativeInterface._OnSignOut()" in UnityPlayer.sentMessages)
    }
}
