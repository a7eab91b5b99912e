package app.session

import androidx.core.content.edit
import app.component.ServiceLocator
import com.ixtenix.felis.core.session.Session
import com.ixtenix.sabretooth.HostProviders
import com.ixtenix.sabretooth.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The main activity begins the session (in the gameplay scene) and ends it when paused; a resume within three
 * minutes of the end continues the session, a later one begins the next session.
 */
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    @Test
    fun aPauseOfUnderThreeMinutesKeepsTheSessionALongerOneBeginsTheNext() {
        System.setProperty("robolectric.createActivityContexts", "true")
        HostProviders.install()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        val session = ServiceLocator.session
        assertTrue(session.isActive())
        assertEquals(Session.Scene.Gameplay, session.getCurrentScene())
        val id = session.getSessionId()

        activity.pause()
        assertFalse(session.isActive())
        activity.resume()
        assertEquals(id, session.getSessionId())

        activity.pause()
        // The stored end lies four minutes back, as after a longer pause.
        val now = System.currentTimeMillis()
        ServiceLocator.component.preferences.edit {
            putLong("Session.start", now - 10 * 60_000L)
            putLong("Session.end", now - 4 * 60_000L)
        }
        activity.resume()
        assertEquals(id + 1, session.getSessionId())
    }
}
