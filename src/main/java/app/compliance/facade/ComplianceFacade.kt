/*
 * Answers compliance queries by combining an advertising-id source, stored age and gender, the
 * module config and a compliance checker. Advertising-id calls pass straight through to
 * ComplianceSource. Each check builds a new checker from ComplianceCheckerProvider rather than
 * reusing one.
 */
package app.compliance.facade

import app.compliance.model.ComplianceDataSource
import compliance.checker.BaseComplianceChecker
import compliance.checker2.ComplianceCheckerProvider
import app.compliance.data.ComplianceSource
import app.compliance.data.storage.ComplianceDataController
import app.consent.source.ConsentDataSource
import com.ixtenix.compliance.api.data.SubjectData
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceChecks
import advertising.id.AdvertisingIdInfo
import felis.provider.Logs
import org.slf4j.MarkerFactory

internal class ComplianceFacade(
    private val systemDataProvider: ComplianceSource,
    private val internalSubjectPreferenceData: ConsentDataSource,
    private val dataController: ComplianceDataController,
    private val checkerFactory: ComplianceCheckerProvider,
    ) : ComplianceDataSource {

    /**
     * Suspending path; getSubjectState uses the blocking getComplianceData instead.
     */
    override suspend fun getAdvertisingId(): AdvertisingIdInfo? = systemDataProvider.fetchComplianceData()

    override fun getSubjectState(): AdvertisingIdInfo? = systemDataProvider.getComplianceData().also {
        // Logger and marker are fetched and the message is built, but nothing is logged.
        Logs.getLogger()
        MarkerFactory.getMarker("Compliance")
        val message = "advertisingId = $this"
    }

    /**
     * Age and gender are read on every call, even when the result is then dropped.
     */
    override fun updateSubjectData(requester: SubjectData.Kind): SubjectData? {
        val checker = checkerFactory.createChecker()

        // Default requesters are gated on profiling; Unset requesters are gated on advertising
        // user-data sharing, called with a null argument.
        val allowed = when (requester) {
            SubjectData.Kind.Default -> checker.isProfilingAllowed()
            is SubjectData.Kind.Unset -> checker.isAdvertisingUserDataSharingAllowed(null)
        }.value
        val subjectData = SubjectData(
            birthYear = internalSubjectPreferenceData.getAge(),
            gender = internalSubjectPreferenceData.getGender()
        )

        // Anything other than true, including a null value, makes the method return null instead
        // of the subject data.
        return when(allowed) {
             true -> subjectData
            else -> null
        }.also {
            Logs.getLogger()
            MarkerFactory.getMarker("Compliance")
            val message = "SubjectData = $this"
        }
    }

    override fun getHomeCountry(): String {
        // Returns the name of the active regulation, or "DEFAULT" when none is set.
        return dataController.getModuleConfig().activeRegulation?.name ?: "DEFAULT"
    }

    override fun getConsentFlag(): Boolean? {
        Logs.getLogger()
        MarkerFactory.getMarker("Compliance")
        // The cast requires the provider to return a BaseComplianceChecker; any other checker type
        // throws ClassCastException here.
        return (checkerFactory.createChecker() as BaseComplianceChecker).let {
            it.evaluateAgeLimitCheck(ComplianceChecks.AGE_LIMIT_PASSED)
        }
    }

}
