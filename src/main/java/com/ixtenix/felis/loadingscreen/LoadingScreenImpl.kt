package com.ixtenix.felis.loadingscreen

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity

/**
 * The loading screen that LoadingScreenProvider finds through ServiceLoader: a progress bar and a text line placed
 * in the activity's loading-screen placeholder while the engine loads, removed on hide. The engine calls it from
 * its own thread, so the views change on the main thread.
 */
class LoadingScreenImpl : LoadingScreen {
    private var activity: FragmentActivity? = null
    private var screen: LinearLayout? = null
    private lateinit var progressBar: ProgressBar
    private lateinit var progressText: TextView

    override fun load(arg: Context) {}

    /** [id] is the main view, [theme] the placeholder the screen is placed in. */
    override fun show(manager: FragmentActivity, id: Int, theme: Int) {
        activity = manager
        manager.runOnUiThread {
            val placeholder = manager.findViewById<ViewGroup>(theme)!!
            progressBar = ProgressBar(manager, null, android.R.attr.progressBarStyleHorizontal).apply { max = MAX }
            progressText = TextView(manager).apply { gravity = Gravity.CENTER }
            screen = LinearLayout(manager).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                addView(progressBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                addView(progressText)
            }
            placeholder.addView(screen, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun hide() {
        activity?.runOnUiThread {
            screen?.let { (it.parent as? ViewGroup)?.removeView(it) }
            screen = null
        }
    }

    override fun setProgress(progress: Float) {
        activity?.runOnUiThread { if (screen != null) progressBar.progress = (progress * MAX).toInt() }
    }

    override fun setProgressText(text: String, currentProgress: Int, maxProgress: Int) {
        activity?.runOnUiThread { if (screen != null) progressText.text = text }
    }

    private companion object {
        const val MAX = 1000
    }
}
