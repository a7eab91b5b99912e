package app.display.obstructions

import android.app.Activity
import android.graphics.Rect
import android.view.Display
import app.config.model.DisplayObstructionArea
import app.config.model.DisplayObstructions
import app.config.model.Orientation
import app.utils.getRealScreenSize
import app.util.DisplayUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DisplayObstructionsTest {

    /** The host's activities have no display of their own; this one answers with the default display. */
    class DisplayActivity : Activity() {
        @Suppress("DEPRECATION")
        override fun getDisplay(): Display = windowManager.defaultDisplay
    }

    private fun obstructions(orientation: Orientation, vararg rects: Rect) =
        DisplayObstructions(orientation, rects.map { DisplayObstructionArea(it, false) }, false, true)

    @Test
    fun configObstructionsGiveTheSafeAreaAndListenersHearOnlyChanges() {
        val activity = Robolectric.buildActivity(DisplayActivity::class.java).setup().get()
        val size = DisplayUtil.getDisplay(activity).getRealScreenSize()
        val seen = mutableListOf<DisplaySafeArea>()
        val listener = DisplayObstructionsHelper.Listener { seen.add(it) }
        DisplayObstructionsHelper.addListener(listener)
        try {
            // a notch in the middle of the top edge and a cut in the bottom-left corner
            val notch = Rect(100, 0, 200, 80)
            val corner = Rect(0, size.y - 40, 60, size.y)

            DisplayObstructionsHelper.initialize(activity, obstructions(Orientation.Portrait, notch, corner))
            DisplayObstructionsHelper.initialize(activity, obstructions(Orientation.Portrait, notch, corner))
            // in landscape the corner counts on the side instead of the bottom
            DisplayObstructionsHelper.initialize(activity, obstructions(Orientation.LandscapeLeft, notch, corner))

            assertEquals(listOf(DisplaySafeArea(80, 40, 0, 0), DisplaySafeArea(80, 0, 60, 0)), seen)
            assertEquals(DisplaySafeArea(80, 0, 60, 0), DisplayObstructionsHelper.safeArea)
        } finally {
            DisplayObstructionsHelper.removeListener(listener)
        }
    }
}
