/*
 * Readies the engine host and has the support binding show its pending message, then waits for the
 * false-valued pending-change message to the engine and for a showing support dialog.
 */
package app.usersupport

import com.ixtenix.felis.usersupport.dialog.UserSupportDialogFragment
import com.ixtenix.sabretooth.EngineHost
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The engine shows the pending support message: the flag is cleared (and the engine told) and the support dialog opens. */
@RunWith(RobolectricTestRunner::class)
class UserSupportTest {
    @Test
    fun showingThePendingMessageClearsTheFlagAndOpensTheDialog() {
        val activity = EngineHost.start()
        EngineHost.engineReady(activity)
        val support = activity.getUserSupportBinding()

        support.showPendingMessage()
        val cleared = "NativeInterface._OnUserSupportMessagePendingChange(false)"
        assertTrue(cleared in EngineHost.awaitSent(cleared))
        assertFalse(support.isMessagePending())
        val host = activity.supportFragmentManager.findFragmentById(com.ixtenix.sabretooth.R.id.felis_navigation_host_fragment)!!
        // The fragment is searched for among the host's child fragments; an added fragment whose
        // dialog is not yet showing does not pass.
        assertTrue(EngineHost.await { host.childFragmentManager.fragments.any { it is UserSupportDialogFragment && it.dialog?.isShowing == true } })
    }
}
