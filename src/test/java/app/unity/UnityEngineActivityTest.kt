/*
 * Starts UnityEngineActivity and checks that its layout nests the banner view directly in the main
 * view, and that its sendMessage reaches UnityPlayer, which records each message as
 * object.method(argument).
 */
package app.unity

import androidx.constraintlayout.widget.ConstraintLayout
import android.widget.RelativeLayout
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UnityEngineActivityTest {
    @Test
    fun startsOnThePlayerWithTheAppLayoutAndSendsToTheEngine() {
        // sentMessages belongs to the class, so it is cleared before the start to compare only
        // this test's message.
        UnityPlayer.sentMessages.clear()
        val activity = Robolectric.buildActivity(UnityEngineActivity::class.java).setup().get()

        val mainView = activity.findViewById<ConstraintLayout>(app.engine.helper.R.id.felis_main_view)
        assertNotNull(mainView)
        // === demands that the banner's direct parent be that very main view.
        assertTrue(activity.findViewById<RelativeLayout>(app.engine.helper.R.id.felis_banner_view)!!.parent === mainView)

        activity.sendMessage("NativeInterface", "_OnTest", "data")
        assertEquals(listOf("NativeInterface._OnTest(data)"), UnityPlayer.sentMessages.toList())
    }
}
