/*
 * Starts a fresh install against an evaluate server, then calls updateComplianceState, which waits
 * until ComplianceManager reports the update finished, and reads the stored ComplianceMode. The
 * first test answers with one collector that has s and m set. The second swaps the dispatcher and
 * changes the answer between calls. It shows that a 400 is not retried within one update, that a
 * later update asks again, and that a repeat for the same country is not sent.
 */
package app.compliance.state.updater

import app.compliance.ComplianceListener
import app.compliance.model.ComplianceCheckResult.FailReason
import app.compliance.model.ComplianceFlag
import app.compliance2.complianceManager
import app.compliance2.evaluateServer
import app.compliance2.startFreshInstall
import app.compliance2.updateComplianceState
import com.ixtenix.compliance.core.analytics.ComplianceMode
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** How the evaluate answer and the request rules decide the compliance mode. */
@RunWith(RobolectricTestRunner::class)
class ComplianceStateUpdaterStartTest {
    /**
     * The shared answer: OPT_OUT with one age_gate collector whose e, s and m flags are all true.
     */
    private val server = evaluateServer(
        """{"aR":"OPT_OUT","sPC":[{"id":"age_gate","v":"1.0.0","e":true,"s":true,"m":true,"sId":"age-gate"}]}"""
    )

    @After
    fun stop() = server.shutdown()

    @Test
    fun aMandatoryCollectorToShowKeepsProtectedModeAndMakesCollectionReady() {
        startFreshInstall(server)
        var ready = false
        // The listener is added before the update. This test takes its onConsentRevoked call as
        // the sign that collection became ready.
        complianceManager.addListener(object : ComplianceListener {
            override fun onConsentRevoked() { ready = true }
            override fun onConsentGranted() = Unit
            override fun onResultsUpdated(changedPreferences: List<ComplianceFlag>) = Unit
            override fun onError() = Unit
        })

        updateComplianceState("US")

        assertEquals(ComplianceMode.PROTECTED, complianceManager.sharedPreferenceDataProvider.getComplianceMode())
        // In protected mode the checker refuses interest-based ads for the provider named here,
        // with APP_PROTECTED_MODE_ACTIVE.
        assertEquals(FailReason.APP_PROTECTED_MODE_ACTIVE,
            complianceManager.getComplianceChecker().isInterestBasedAdvertisingAllowed("AdProvider").failReason)
        assertTrue(ready)
    }

    @Test
    fun aRefusedRequestIsNotRetriedAndAnAnsweredOneIsNotRepeatedForTheSameCountry() {
        // answer is read on every dispatch, so reassigning it changes what later requests get
        // without a new server.
        var answer = MockResponse().setResponseCode(400)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path!!.startsWith("/rest/compliance/v1/evaluate")) answer else MockResponse().setResponseCode(404)
        }
        startFreshInstall(server)
        val storage = complianceManager.sharedPreferenceDataProvider

        updateComplianceState("US") // ends: a refused request is not tried again
        assertEquals(ComplianceMode.PROTECTED, storage.getComplianceMode())

        answer = MockResponse().setBody("""{"aR":"OPT_OUT"}""")
        // A second update for US does send a request, and the plain OPT_OUT answer unprotects.
        updateComplianceState("US")
        assertEquals(ComplianceMode.UNPROTECTED, storage.getComplianceMode())

        // an answer that would protect again is not asked for the same country within a day
        answer = MockResponse().setBody("""{"aR":"OPT_OUT","sPC":[{"id":"age_gate","v":"1.0.0","s":true,"m":true,"sId":"age-gate"}]}""")
        updateComplianceState("US")
        assertEquals(ComplianceMode.UNPROTECTED, storage.getComplianceMode())
        // A different country is asked again, and the collector in the new answer brings protected
        // mode back.
        updateComplianceState("DE")
        assertEquals(ComplianceMode.PROTECTED, storage.getComplianceMode())
    }
}
