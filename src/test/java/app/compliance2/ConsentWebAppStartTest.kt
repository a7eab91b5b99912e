/*
 * Plays the consent page's side of the bridge. passAgeGate asks the wrapper to collect preferences
 * and answerPage fetches the page data. It then reports the age-gate screen as shown and posts a
 * success result, and passAgeGate waits until the collector is no longer ready to collect. The
 * first test checks what that answer stores and which listener calls it causes, in order. The
 * second checks that the settings entry appears only after the gate is answered and then loads a
 * page for it.
 */
package app.compliance2

import app.compliance.ComplianceListener
import app.compliance.model.ComplianceFlag
import com.ixtenix.compliance.core.analytics.ComplianceMode
import com.ixtenix.sabretooth.MainActivity
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The consent screens as the bundled web app, answered through its JS bridge as the page does. */
@RunWith(RobolectricTestRunner::class)
class ConsentWebAppStartTest {
    private val server = MockWebServer()

    @After
    fun stop() = server.shutdown()

    private fun passAgeGate(activity: MainActivity) {
        activity.getComplianceManagerWrapper().collectUserCompliancePreferences()
        // The result's sP entry and its lS values are what the later storage checks read back:
        // birth year 1990 and the age limit passed.
        answerPage("age-gate", """{"t":"age_gate","rT":"success","p":{"sP":{"age_gate":{"v":"1.0.0","t":1,"r":{"accepted":true}}},
            "lS":{"O7Compliance_BirthYear":1990,"O7Compliance_AgeLimitPassed":true}}}""")
        // Waiting for isReadyToCollect to turn false ties the helper to the result being handled,
        // not just posted.
        awaitOnMain("the result") { !complianceManager.preferenceCollectorController.isReadyToCollect() }
    }

    @Test
    fun anAgeGateAnsweredThroughTheBridgeIsStoredAndReportedToListeners() {
        val activity = startFreshInstall(server)
        val storage = complianceManager.sharedPreferenceDataProvider
        // A fresh install starts without consent.
        assertFalse(complianceManager.isConsentGiven())
        val reported = mutableListOf<String>()
        // Flags are recorded by name, so the list shows both which preferences changed and that
        // onConsentGranted came after them.
        complianceManager.addListener(object : ComplianceListener {
            override fun onConsentGranted() { reported += "collected" }
            override fun onConsentRevoked() = Unit
            override fun onResultsUpdated(changedPreferences: List<ComplianceFlag>) { reported += changedPreferences.map { it.name } }
            override fun onError() = Unit
        })

        passAgeGate(activity)

        assertEquals(1990, storage.getBirthYear())
        assertEquals(true, storage.getAgeLimitPassed())
        assertEquals(ComplianceMode.UNPROTECTED, storage.getComplianceMode())
        assertEquals(listOf("CURRENT_APP_AGE_LIMIT_PASSED_VALUE", "OVERALL_AGE_LIMIT_PASSED_VALUE", "collected"), reported)
        assertTrue(complianceManager.isConsentGiven())
    }

    @Test
    fun preferenceSettingsReopenTheAnsweredCollector() {
        val activity = startFreshInstall(server)
        val wrapper = activity.getComplianceManagerWrapper()
        // Settings cannot be shown before any collector has been answered.
        assertFalse(wrapper.canShowCompliancePreferencesSettings())
        passAgeGate(activity)
        assertTrue(wrapper.canShowCompliancePreferencesSettings())

        wrapper.showCompliancePreferencesSettings()
        // lastLoadedUrl stays null until the web view loads something, so the wait ends on the
        // first load.
        awaitOnMain("the settings page") { shadowOf(shownWebView()).lastLoadedUrl != null }

        // The URL doubles as the failure message. Containing age-gate shows that the reopened page
        // is the answered collector's.
        assertTrue(shadowOf(shownWebView()).lastLoadedUrl, shadowOf(shownWebView()).lastLoadedUrl.contains("age-gate"))
    }
}
