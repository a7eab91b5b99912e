/*
 * Drives the privacy-consent wait of the start-up flow from a fresh install and answers it through
 * the compliance page helper. waitPrivacyConsent launches a coroutine on the activity's lifecycle
 * scope. That coroutine suspends until PrivacyConsentCallback resumes it, then increments a
 * counter, so the counter shows how often the start went past the wait. With consent given, the
 * stored flag is set and a second wait passes with no new answer. With consent refused, the
 * activity finishes, the counter stays at zero and the flag stays unset.
 */
package app.lornetia

import androidx.lifecycle.lifecycleScope
import app.compliance2.answerPage
import app.compliance2.awaitOnMain
import app.compliance2.complianceManager
import app.compliance2.startFreshInstall
import com.ixtenix.sabretooth.MainActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The privacy consent the China start-up flow waits for (LorneTiaImpl.waitPrivacyConsent), answered
 * through the web app: given, the start goes on (and it is not asked again); refused, the app closes.
 */
@RunWith(RobolectricTestRunner::class)
class PrivacyConsentStartTest {
    private val server = MockWebServer()

    @After
    fun stop() = server.shutdown()

    /**
     * Reads the loading screen's private "lorneTia" field by reflection, so the callback gets the
     * same flow instance the activity uses.
     */
    private fun startUpFlow(activity: MainActivity): LorneTiaImpl =
        activity.getLoadingScreen().let { screen ->
            screen.javaClass.getDeclaredField("lorneTia").apply { isAccessible = true }.get(screen) as LorneTiaImpl
        }

    /** LorneTiaImpl.waitPrivacyConsent, counting how often the start went on past it. */
    private fun waitPrivacyConsent(activity: MainActivity, passed: IntArray) {
        val lorneTia = startUpFlow(activity)
        activity.lifecycleScope.launch {
            // The continuation is handed to the callback; only when the callback resumes it does
            // the increment below run, so a refusal leaves the count at zero.
            suspendCancellableCoroutine<Unit> { complianceManager.openPreferenceDialog(activity, PrivacyConsentCallback(it, lorneTia)) }
            passed[0]++
        }
    }

    @Test
    fun consentGivenLetsTheStartGoOnAndIsNotAskedAgain() {
        val activity = startFreshInstall(server)
        // A one-element array lets the launched coroutine change a count that the test then reads.
        val passed = intArrayOf(0)
        waitPrivacyConsent(activity, passed)
        answerPage("privacy-consent", """{"t":"age_gate","rT":"success","p":{"lS":{"hasPIPLConsent":true}}}""")
        awaitOnMain("the start to go on") { passed[0] == 1 }
        assertTrue(complianceManager.sharedPreferenceDataProvider.isPrivacyConsentPassed())

        waitPrivacyConsent(activity, passed)
        // No page is answered this time: the consent stored by the first answer has to be enough
        // for the wait to pass.
        awaitOnMain("the start to go on again") { passed[0] == 2 }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun consentRefusedClosesTheApp() {
        val activity = startFreshInstall(server)
        val passed = intArrayOf(0)
        waitPrivacyConsent(activity, passed)
        answerPage("privacy-consent", """{"t":"age_gate","rT":"success","p":{"lS":{"hasPIPLConsent":false}}}""")
        awaitOnMain("the app to close") { activity.isFinishing }
        assertEquals(0, passed[0])
        assertFalse(complianceManager.sharedPreferenceDataProvider.isPrivacyConsentPassed())
    }
}
