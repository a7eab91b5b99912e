/*
 * Picks the Display an Activity is on: the WindowManager's default display below API 30, otherwise
 * the Activity's own display, falling back to the default display.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Build
import android.view.Display
import app.errorreporting.ErrorReporter

class DisplayUtil {
    companion object {
        @JvmStatic
        fun getDisplay(activity: Activity): Display {
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                activity.windowManager.defaultDisplay
            } else {
                // A null display is reported as DisplayNotFoundException, then DisplayManager's
                // DEFAULT_DISPLAY is returned, so callers still get a Display.
                activity.display ?: run {
                    ErrorReporter.notifyException(DisplayNotFoundException())
                    @Suppress("DEPRECATION")
                        activity.getSystemService(Context.DISPLAY_SERVICE).let {
                            it as DisplayManager
                            it.getDisplay(Display.DEFAULT_DISPLAY)
                        }
                }
            }
        }
    }


    class DisplayNotFoundException : Exception()
}
