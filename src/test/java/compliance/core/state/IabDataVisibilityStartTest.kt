/*
 * Starts a fresh install against a local server whose canned answer names GDPR and an age gate
 * page, with a TCF string already in the default preferences. Updating the state for "DE" must
 * remove the string from that file. Collecting preferences and answering the age gate with
 * AgeLimitPassed true must then bring the same value back, so the string is kept aside rather than
 * lost.
 */
package compliance.core.state

import android.content.Context
import app.compliance2.answerPage
import app.compliance2.awaitOnMain
import app.compliance2.evaluateServer
import app.compliance2.startFreshInstall
import app.compliance2.updateComplianceState
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The TCF consent string a CMP left in the default preferences is visible to other SDKs only
 * once GDPR applies, the app is unprotected and the age gate is passed.
 */
@RunWith(RobolectricTestRunner::class)
class IabDataVisibilityStartTest {
    /**
     * The page's "sId" is "age-gate", the same id answerPage replies to below.
     */
    private val server = evaluateServer(
        """{"aR":"GDPR","sPC":[{"id":"age_gate","v":"1.0.0","e":true,"s":true,"m":false,"sId":"age-gate"}]}"""
    )

    @After
    fun stop() = server.shutdown()

    @Test
    fun tcfStringIsHiddenUntilTheAgeGateIsPassedUnderGdpr() {
        val app = RuntimeEnvironment.getApplication()
        val defaultPrefs = app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)
        // commit writes synchronously, so the string is on disk before startFreshInstall starts
        // the app.
        defaultPrefs.edit().putString("IABTCF_TCString", "CP-consent").commit()
        val activity = startFreshInstall(server)

        updateComplianceState("DE")
        // awaitOnMain polls the condition on the main thread until it holds, failing with the
        // given description otherwise.
        awaitOnMain("the string to be hidden") { !defaultPrefs.contains("IABTCF_TCString") }

        activity.getComplianceManagerWrapper().collectUserCompliancePreferences()
        // The answer's "lS" map carries the age gate result that the storage keeps as
        // O7Compliance_AgeLimitPassed.
        answerPage("age-gate", """{"t":"age_gate","rT":"success","p":{"lS":{"O7Compliance_AgeLimitPassed":true}}}""")
        awaitOnMain("the string to be shown again") { defaultPrefs.getString("IABTCF_TCString", null) == "CP-consent" }
    }
}
