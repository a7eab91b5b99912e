/*
 * Drives the authentication binding of an activity started through EngineHost, setting or clearing
 * PlayGames.signedInPlayer to decide what sign-in finds. Each test checks the binding's state and
 * the calls EngineHost records as sent to the engine. Each test starts its own activity, and the
 * @After hook clears the player so the next test begins signed out. The last test goes through
 * AuthenticationProxy.reportScore instead: it finds the dialog fragment under the navigation host
 * and clicks its positive button to see the retry callback run.
 */
package app.auth

import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.gms.games.PlayGames
import com.google.android.gms.games.Player
import com.ixtenix.sabretooth.EngineHost
import com.ixtenix.sabretooth.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sign-in on the Play Games stand-in, as the engine sees it through the authentication binding. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    /**
     * Runs after every test, pass or fail, so a player set by one test is never found by the next
     * test's automatic sign-in at start.
     */
    @After
    fun signOut() {
        PlayGames.signedInPlayer = null
    }

    @Test
    fun signedOutAtStartThenSignedInOnceTheTestSignsIn() {
        val activity = EngineHost.start()
        EngineHost.engineReady(activity)
        val auth = activity.getAuthentication()

        // The automatic sign-in at start fails on the signed-out stand-in.
        assertTrue("NativeInterface._OnSignOut()" in EngineHost.awaitSent("NativeInterface._OnSignOut()"))
        assertFalse(auth.isSignedIn)
        assertNull(auth.getPlayerId())

        // The player is set only after the start-up attempt, so that attempt still fails. signIn
        // then finds p1, and the binding reports back the same id and name.
        PlayGames.signedInPlayer = object : Player {
            override fun getPlayerId() = "p1"
            override fun getDisplayName() = "Player One"
        }
        auth.signIn()
        // awaitSent is given the expected call, and the assertion checks that the messages it
        // returns contain that exact text.
        assertTrue("NativeInterface._OnSignIn()" in EngineHost.awaitSent("NativeInterface._OnSignIn()"))
        assertTrue(auth.isSignedIn)
        assertEquals("p1", auth.getPlayerId())
        assertEquals("Player One", auth.getPlayerDisplayName())
    }

    @Test
    fun signingOutForgetsThePlayer() {
        val activity = EngineHost.start()
        EngineHost.engineReady(activity)
        val auth = activity.getAuthentication()
        PlayGames.signedInPlayer = object : Player {
            override fun getPlayerId() = "p1"
            override fun getDisplayName() = "Player One"
        }
        auth.signIn()
        // Sign-in and sign-out are polled with EngineHost.await instead of being read right after
        // the call.
        assertTrue(EngineHost.await { auth.isSignedIn })

        auth.signOut()
        assertTrue(EngineHost.await { !auth.isSignedIn })
        // After sign-out both getters return null again, as at a signed-out start.
        assertNull(auth.getPlayerId())
        assertNull(auth.getPlayerDisplayName())
    }

    @Test
    fun aSignInErrorShowsTheErrorDialogWhoseRetryRunsAgain() {
        val activity = EngineHost.start()
        var retried = false
        // There is no engineReady call here, and the player is null from the @After reset. The
        // lambda only records that the retry reached it.
        AuthenticationProxy.reportScore(activity, SignInMode.MANUAL, 1204) { retried = true }

        // The dialog is a child of the navigation host fragment, so it is looked up in that
        // fragment's child manager, not the activity's.
        val host = activity.supportFragmentManager.findFragmentById(R.id.felis_navigation_host_fragment)!!
        assertTrue(EngineHost.await { host.childFragmentManager.fragments.any { it is DialogFragment } })
        val dialog = (host.childFragmentManager.fragments.single { it is DialogFragment } as DialogFragment).requireDialog()
        // The expected message is the description and the network error text joined by one
        // newline.
        assertEquals(activity.getString(R.string.fls_authentication_title), dialog.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        assertEquals(
            activity.getString(R.string.fls_authentication_des) + "\n" + activity.getString(R.string.fls_authentication_error_network),
            dialog.findViewById<TextView>(R.id.tv_message)!!.text.toString()
        )
        // Clicking the positive button must call back the lambda that was given to reportScore.
        dialog.findViewById<TextView>(R.id.btn_positive)!!.performClick()
        assertTrue(EngineHost.await { retried })
    }
}
