/*
 * Hides an activity's status and navigation bars, except when the store-group string resource is
 * "gauto", where the decor keeps fitting system windows and the bars stay visible.
 * SystemBarsController keeps the activity and its layout so the static helpers in the companion
 * can hide the bars again once they reappear. Every path ends in hideSystemBars(Window, View),
 * which does the actual work through WindowCompat and WindowInsetsControllerCompat.
 */
package app.ui

import android.app.Activity
import android.view.View
import android.view.Window
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.component.FelisStrings
import androidx.core.view.WindowCompat

class SystemBarsController(
    val activity: Activity,
    val layout: View
) {
    fun applyInsetsDeferred(insetType: Int) {
        WindowInsetsHelper.hideSystemBars(activity, layout)
    }

    companion object WindowInsetsHelper {
        @JvmStatic
        fun hideSystemBars(
            activity: Activity,
            contentView: View
        ) {
            hideSystemBars(activity.window, contentView)
        }

        /**
         * Below API 30 the bars come back through system UI visibility changes: hides them again
         * once the full-screen flag is cleared.
         */
        @JvmStatic
        fun onSystemUiVisibilityChange(controller: SystemBarsController, visibility: Int) {
            // The full-screen bit missing means the bars are visible again; for example visibility
            // 0 passes this test and the bars are hidden again.
            if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                hideSystemBars(controller.activity, controller.layout)
            }
        }

        @JvmStatic
        fun hideSystemBars(window: Window, contentView: View) {
            // The store group is read from a string resource on each call, so changing that
            // resource changes the behavior without touching code.
            val isGAutoStore = window.context.getString(FelisStrings.felis_app_store_group) == "gauto"

            if (isGAutoStore) {
                // On that store group nothing is hidden; the content stays laid out inside the
                // system bars.
                WindowCompat.setDecorFitsSystemWindows(window, true)
            } else {
                // Edge-to-edge layout lets the content take the space the hidden bars leave
                // instead of keeping empty insets.
                WindowCompat.setDecorFitsSystemWindows(window, false)
                // Hide the system bars; a swipe shows them again temporarily
                val windowInsetsController = WindowInsetsControllerCompat(window, contentView)
                val types = WindowInsetsCompat.Type.systemBars()

                with(windowInsetsController) {
                    hide(types)

                    systemBarsBehavior =
                        WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            }
        }
    }
}
