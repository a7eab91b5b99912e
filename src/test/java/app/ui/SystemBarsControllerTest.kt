/*
 * Shows a FlaggedDialog with a fullscreen theme over a plain Robolectric activity and checks that
 * its window's insets controller lets the system bars appear only transiently, on a swipe.
 */
package app.ui

import android.app.Activity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.ui.dialog.FlaggedDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SystemBarsControllerTest {

    @Test
    fun flaggedDialogShowsWithTheSystemBarsHiddenUntilSwiped() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = FlaggedDialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)

        dialog.show()

        val window = dialog.window!!
        assertTrue(dialog.isShowing)
        // The behaviour is read from the dialog's own window and decor view, not from the
        // activity's.
        assertEquals(
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE,
            WindowCompat.getInsetsController(window, window.decorView).systemBarsBehavior
        )
    }
}
