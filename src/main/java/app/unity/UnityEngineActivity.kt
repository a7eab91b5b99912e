/*
 * Runs the Unity player as an activity and exposes it through EngineBinding: resume, pause and key
 * events go straight to the player, messages go through UnitySendMessage, and onCreate inflates
 * the main layout into the content frame after the superclass setup.
 */
package app.unity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import app.engine.helper.R
import com.ixtenix.engine.EngineBinding
import com.unity3d.player.UnityPlayer
import com.unity3d.player.UnityPlayerActivity

open class UnityEngineActivity : UnityPlayerActivity(), EngineBinding {

    @JvmField
    val interactive = true

    fun handleKeyDown(event: KeyEvent) = mUnityPlayer.injectEvent(event)

    /**
     * Focus gains are held back only for an engine hosted in a GameActivity; this player is not.
     */
    val isFocusRestorePendingForGroup = false

    override fun resumeEngine() = mUnityPlayer.resume()
    override fun pauseEngine() = mUnityPlayer.pause()

    override fun sendMessage(target: String, method: String, message: String) = UnityPlayer.UnitySendMessage(target, method, message)

    override fun isInteractive() = interactive

    override fun quitWithCustomAd() = false

    override fun showSettingsActivity() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast assumes the content root is a FrameLayout; any other view type throws
        // ClassCastException here.
        val decorView = findViewById<View>(android.R.id.content) as FrameLayout
        super.getLayoutInflater().inflate(R.layout.main, decorView)
    }
}
