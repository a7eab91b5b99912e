package app.ui

import android.app.Activity
import android.view.View
import android.view.Window
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.component.FelisStrings
import i.a.a.b.c.b

class SystemBarsController(
    private val activity: Activity,
    private val contentView: View
) {
    /**
     * Applies the same window setup to this controller's activity and content view.
     */
    fun applyInsetsDeferred(insetType: Int) {
        WindowInsetsHelper.applyToActivity(activity, contentView)
    }

    companion object WindowInsetsHelper {
        fun applyToActivity(
            activity: Activity,
            contentView: View
        ) {
            applyToWindow(activity.window, contentView)
        }

        fun applyToWindow(window: Window, contentView: View) {
            // Reads the store group string resource on every call; only the "gauto" group keeps
            // the system bars unhidden here.
            val isGAutoStore = window.context.getString(FelisStrings.felis_app_store_group) == "gauto"

            if (isGAutoStore) {
                b.Y0(window, true)
            } else {
                b.Y0(window, false)
                // Hide the system bars; a swipe shows them again temporarily
                val windowInsetsController = WindowInsetsControllerCompat(window, contentView)
                val types = WindowInsetsCompat.Type.systemBars()

                with(windowInsetsController) {
                    // Status and navigation bars are hidden together as one type mask.
                    hide(types)

                    systemBarsBehavior =
                        WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            }
        }
    }
}
