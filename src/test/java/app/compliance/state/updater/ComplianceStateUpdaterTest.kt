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

/** P1: how the evaluate answer and the request rules decide the compliance mode. */
@RunWith(RobolectricTestRunner::class)
class ComplianceStateUpdaterTest {
    private val server = evaluateServer(
        """{"aR":"OPT_OUT","sPC":[{"id":"age_gate","v":"1.0.0","e":true,"s":true,"m":true,"sId":"age-gate"}]}"""
    )

    @After
    fun stop() = server.shutdown()

    @Test
    fun aMandatoryCollectorToShowKeepsProtectedModeAndMakesCollectionReady() {
        startFreshInstall(server)
        var ready = false
        complianceManager.addListener(object : ComplianceListener {
            override fun onConsentRevoked() { ready = true }
            override fun onConsentGranted() = Unit
            override fun onResultsUpdated(changedPreferences: List<ComplianceFlag>) = Unit
            override fun onError() = Unit
        })

        updateComplianceState("US")

        assertEquals(ComplianceMode.PROTECTED, complianceManager.sharedPreferenceDataProvider.getComplianceMode())
        assertEquals(FailReason.APP_PROTECTED_MODE_ACTIVE,
            complianceManager.getComplianceChecker().isInterestBasedAdvertisingAllowed("AdProvider").failReason)
        assertTrue(ready)
    }

    @Test
    fun aRefusedRequestIsNotRetriedAndAnAnsweredOneIsNotRepeatedForTheSameCountry() {
        var status = 400
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(status).setBody("""{"aR":"OPT_OUT"}""")
        }
        startFreshInstall(server)
        val requestsAtStart = server.requestCount

        updateComplianceState("US")
        assertEquals(1, server.requestCount - requestsAtStart)
        assertEquals(ComplianceMode.PROTECTED, complianceManager.sharedPreferenceDataProvider.getComplianceMode())

        status = 200
        updateComplianceState("US")
        assertEquals(ComplianceMode.UNPROTECTED, complianceManager.sharedPreferenceDataProvider.getComplianceMode())
        updateComplianceState("US")
        assertEquals(2, server.requestCount - requestsAtStart)
        updateComplianceState("DE")
        assertEquals(3, server.requestCount - requestsAtStart)
    }
}
