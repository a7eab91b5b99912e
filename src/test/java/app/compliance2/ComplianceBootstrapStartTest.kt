/*
 * Follows a fresh install from start to its first evaluate answer. Before any answer the stored
 * mode is PROTECTED, INSTALL is the collection initiator, and interest-based ads are refused.
 * setConsentListener then sends the evaluate request, and the OPT_OUT answer with empty lists
 * turns the mode UNPROTECTED. The dispatcher reads evaluateAnswer on each evaluate request and
 * answers 404 to every other path.
 */
package app.compliance2

import app.compliance.model.ComplianceCheckResult.FailReason
import app.compliance.model.SubjectContext
import com.ixtenix.compliance.core.analytics.ComplianceMode
import f.e.b.b.k.b.d.keys.ComplianceEventKey
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The program loads ComplianceManager at start; an evaluate answer from the compliance host sets the mode. */
@RunWith(RobolectricTestRunner::class)
class ComplianceBootstrapStartTest {
    private val server = MockWebServer()
    /**
     * A var so a test could change the answer before it is requested; this class's one test keeps
     * the default.
     */
    private var evaluateAnswer = MockResponse().setBody("""{"aR":"OPT_OUT","sPC":[],"cC":[]}""")

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.path!!.startsWith("/rest/compliance/v1/evaluate")) evaluateAnswer
                else MockResponse().setResponseCode(404)
        }
    }

    @After
    fun stop() = server.shutdown()

    @Test
    fun freshInstallStartsProtectedAndAnEvaluateAnswerUnprotectsIt() {
        startFreshInstall(server)
        val compliance = complianceManager
        val storage = compliance.sharedPreferenceDataProvider
        assertEquals(ComplianceMode.PROTECTED, storage.getComplianceMode())
        assertEquals("INSTALL", storage.getString(ComplianceEventKey.PREFERENCE_COLLECTION_INITIATOR.key))
        assertEquals(FailReason.APP_PROTECTED_MODE_ACTIVE,
            compliance.getComplianceChecker().isInterestBasedAdvertisingAllowed("AdProvider").failReason)

        // what ComplianceUpdater asks once the remote config request has ended
        compliance.setConsentListener(SubjectContext("US"))
        // awaitOnMain idles the main looper between polls and fails the test after 15 seconds.
        awaitOnMain("the evaluate answer") { storage.getComplianceMode() == ComplianceMode.UNPROTECTED }

        // Other requests reach the server too, so recorded requests are taken one second at a time
        // until the evaluate one. If none comes within a second, takeRequest returns null, which
        // ends the sequence and makes first throw.
        val evaluate = generateSequence { server.takeRequest(1, TimeUnit.SECONDS) }
            .first { it.path!!.startsWith("/rest/compliance/v1/evaluate") }
        assertEquals("POST", evaluate.method)
        // The country passed in SubjectContext travels as the hC query parameter.
        assertEquals("US", evaluate.requestUrl!!.queryParameter("hC"))
        assertTrue(compliance.getComplianceChecker().isInterestBasedAdvertisingAllowed("AdProvider").value)
        // Unprotected mode allows interest-based ads for this name but still refuses third-party
        // analytics for the name given here.
        assertFalse(compliance.getComplianceChecker().isThirdPartyAnalyticsAllowed("Other").value)
    }
}
