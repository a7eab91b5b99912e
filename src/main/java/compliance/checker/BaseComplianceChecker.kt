/*
 * Decides whether privacy-sensitive features such as profiling, tracking, location access,
 * purchases and third-party accounts may be used, returning a ComplianceCheckResult with a pass
 * flag and, on failure, a reason. Most checks go through createResultForCheck, which tests
 * conditions in a fixed priority and stops at the first failure. Per-check settings come from the
 * persisted module config through findCheck and findEvaluatorInfo. Age is judged by a
 * factory-built evaluator when possible, otherwise by a stored flag. System consent reads cached
 * ad-tracking data, and only if that is absent does it block on a fetch.
 */
package compliance.checker

import app.compliance.data.ComplianceSource
import f.e.b.b.k.b.d.keys.ComplianceStateKey
import f.e.b.b.k.b.d.keys.ComplianceStorage
import app.compliance.data.storage.ComplianceDataController
import app.compliance.model.ComplianceCheckResult
import app.compliance.model.ComplianceCheckResult.FailReason
import app.compliance.model.VendorInfo
import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.compliance.core.analytics.ComplianceMode
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceCheck
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceChecks
import com.ixtenix.compliance.core.data.internal.persistence.model.EvaluatorInfo
import com.ixtenix.compliance.core.data.internal.persistence.model.Evaluators
import compliance.evaluator.factory.EvaluatorFactory
import felis.provider.Logs
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.slf4j.MarkerFactory

/**
 * The stored storage object supplies the local compliance mode, birth year, stored age flag and
 * update timestamp. The persistence controller supplies the module config, and the factory builds
 * the age evaluator.
 */
abstract class BaseComplianceChecker (
    val systemDataProvider: ComplianceSource,
    val persistenceDataController: ComplianceDataController,
    val sharedPreferencesData: ComplianceStorage,
    val factory: EvaluatorFactory,
    ): ComplianceChecker {

    /**
     * The first branch that matches wins, so order sets the reported reason: with local protected
     * mode and a rejected check both true, the result is APP_PROTECTED_MODE_ACTIVE. The last three
     * flags are not evaluated here; a caller passing false gets the matching failure.
     */
    fun createResultForCheck(
        complianceCheck: ComplianceChecks,
        checkSystemConsent: Boolean = false,
        checkAgeLimit: Boolean = true,
        checkVendorAgeLimit: Boolean = true,
        checkAppConsent: Boolean = true,
        checkVendorConsent: Boolean = true,
    ): ComplianceCheckResult {
        // logger and compliance marker are resolved, no message is written
        Logs.logger()
        MarkerFactory.getMarker("Compliance")
        return when {
            sharedPreferencesData.getComplianceMode() == ComplianceMode.PROTECTED -> {
                Logs.logger()
                MarkerFactory.getMarker("Compliance")
                ComplianceCheckResult(false, FailReason.APP_PROTECTED_MODE_ACTIVE)
            }
            isCheckRejected(complianceCheck) -> {
                Logs.logger()
                MarkerFactory.getMarker("Compliance")
                ComplianceCheckResult(false, FailReason.REMOTE_PROTECTED_MODE_ACTIVE)
            }
            // Only an explicit false fails; a null age result (unknown) passes this step.
            checkAgeLimit && evaluateAgeLimitCheck(complianceCheck) == false -> {
                Logs.logger()
                MarkerFactory.getMarker("Compliance")
                ComplianceCheckResult(false, FailReason.COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED)
            }
            // checkSystemConsent defaults to false, so in this class only isTrackingAllowed
            // reaches this step.
            checkSystemConsent && isSystemConsentNotGiven() -> {
                Logs.logger()
                MarkerFactory.getMarker("Compliance")
                ComplianceCheckResult(false, FailReason.SYSTEM_CONSENT_NOT_GIVEN)
            }
            checkAppConsent.not() -> {
                Logs.logger()
                MarkerFactory.getMarker("Compliance")
                ComplianceCheckResult(false, FailReason.APP_CONSENT_NOT_GIVEN)
            }
            checkVendorAgeLimit.not() -> {
                Logs.logger()
                MarkerFactory.getMarker("Compliance")
                ComplianceCheckResult(false, FailReason.VENDOR_AGE_LIMIT_NOT_PASSED)
            }
            checkVendorConsent.not() -> {
                Logs.logger()
                MarkerFactory.getMarker("Compliance")
                ComplianceCheckResult(false, FailReason.VENDOR_CONSENT_NOT_GIVEN)
            }
            else -> {
                Logs.logger()
                MarkerFactory.getMarker("Compliance")
                ComplianceCheckResult(true)
            }
        }
    }

    override fun isProfilingAllowed(): ComplianceCheckResult {
        return createResultForCheck(ComplianceChecks.INTERNAL_USER_DATA_SHARING)
    }

    /**
     * The id "Gamecenter" passes without consulting config or storage; null and all other ids get
     * the full check.
     */
    override fun isThirdPartyUserAccountAllowed(accountProviderId: String?): ComplianceCheckResult {
        return when (accountProviderId) {
            "Gamecenter" -> ComplianceCheckResult(true)
            else -> createResultForCheck(ComplianceChecks.THIRD_PARTY_USER_ACCOUNT)
        }
    }

    override fun isDataCollectionAllowed(): ComplianceCheckResult {
        return ComplianceCheckResult(true)
    }

    /**
     * Unlike createResultForCheck, a null age result fails here because of != true, and local
     * protected mode is not consulted.
     */
    override fun isLocationAccessAllowed(): ComplianceCheckResult {
        return when {
            evaluateAgeLimitCheck(ComplianceChecks.AGE_LIMIT_PASSED) != true -> {
                Logs.logger()
                MarkerFactory.getMarker("Compliance")
                ComplianceCheckResult(false, ComplianceCheckResult.FailReason.COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED)
            }
            isCheckRejected(ComplianceChecks.AGE_LIMIT_PASSED) -> {
                Logs.logger()
                MarkerFactory.getMarker("Compliance")
                ComplianceCheckResult(false, ComplianceCheckResult.FailReason.REMOTE_PROTECTED_MODE_ACTIVE)
            }
            else -> ComplianceCheckResult(true)
        }
    }

    override fun isAdvertisingUserDataSharingAllowed(providerId: String?): ComplianceCheckResult {
        return isInterestBasedAdvertisingAllowed(providerId)
    }

    /**
     * isSystemOptOut is stored as the text "true" or "false" and may block on the system fetch.
     * sharingFilter is added only for the vendor id "AppsFlyer" and only when the subclass returns
     * a non-null filter.
     */
    override fun getRegulationInfo(vendorId: String): VendorInfo {
        val infoList = mutableMapOf<String, String>()
        val isSystemOptOut = isSystemConsentNotGiven()
        infoList["isSystemOptOut"] = isSystemOptOut.toString()
        if (vendorId == "AppsFlyer") {
            getSharingFilter()?.let { infoList.put("sharingFilter", it) }
        }
        return VendorInfo(infoList)
    }

    abstract fun getSharingFilter(): String?

    override fun isTrackingAllowed(): ComplianceCheckResult {
        // Passes true for checkSystemConsent, so ad-tracking opt-out is also enforced.
        return createResultForCheck(ComplianceChecks.ADVERTISING_ID_SHARING_ALLOWED, true)
    }

    override fun isSubjectDataAllowed(sourceVendorId: String): ComplianceCheckResult {
        return createResultForCheck(ComplianceChecks.EXTERNAL_APP_REDIRECTION)
    }

    /**
     * Only the remote protected flag of IN_APP_PURCHASES decides this result.
     */
    override fun isInAppPurchaseAllowed(productId: String?): ComplianceCheckResult {
        return when {
            isCheckRejected(ComplianceChecks.IN_APP_PURCHASES) -> {
                Logs.logger()
                MarkerFactory.getMarker("Compliance")
                ComplianceCheckResult(false, FailReason.REMOTE_PROTECTED_MODE_ACTIVE)
            }
            else -> ComplianceCheckResult(true)
        }
    }

    /**
     * Returns null when the config has no check list or no entry with this id, and otherwise the
     * first entry that matches.
     */
    fun findCheck(check: ComplianceChecks): ComplianceCheck? {
        return persistenceDataController.getModuleConfig().complianceChecks?.find { it.id == check }
    }

    private fun findEvaluatorInfo(checks: ComplianceChecks, evaluators: Evaluators): EvaluatorInfo? {
        return findCheck(checks)?.evaluatorList?.find { it.evaluator == evaluators }
    }

    /**
     * Returns true when the age check fails, or when it passes and the timestamp is non-zero. It
     * returns false when the age result is null, or when it passes with a timestamp of 0.
     */
    fun isConsentUpdateRequired(): Boolean {
        val dataUpdated = sharedPreferencesData.getLong(ComplianceStateKey.COMPLIANCE_DATA_UPDATED_TIMESTAMP.key) != 0L
        val ageLimitPassed = evaluateAgeLimitCheck(ComplianceChecks.AGE_LIMIT_PASSED)

        return ageLimitPassed?.let { !it || (it && dataUpdated) } ?: false
    }

    /**
     * The evaluator is used only when a birth year is stored and the check lists an AGE evaluator.
     * Otherwise the stored age flag, possibly null, is returned.
     */
    fun evaluateAgeLimitCheck(complianceCheck: ComplianceChecks): Boolean? {
        if(sharedPreferencesData.getBirthYear() != null) {
            val eval = findEvaluatorInfo(complianceCheck, Evaluators.AGE)
            if (eval != null) {
                val ageEval = factory.provideEvaluator(Evaluators.AGE, sharedPreferencesData)
                return ageEval.evaluate(eval)
            }
        }
        return sharedPreferencesData.getAgeLimitPassed()
    }

    fun hasEvaluator(check: ComplianceChecks,evaluator: Evaluators): Boolean {
        return findEvaluatorInfo(check, evaluator) != null
    }

    /**
     * A missing check or a null protectedMode counts as not rejected.
     */
    fun isCheckRejected(check: ComplianceChecks): Boolean {
        return findCheck(check)?.protectedMode ?: false
    }

    /**
     * Cached data is used when present. Otherwise the caller's thread blocks on a fetch limited to
     * 1000 ms. A null fetch result, a timeout or any other exception caught by runCatching all
     * yield true, so consent is treated as not given.
     */
    fun isSystemConsentNotGiven(): Boolean {
        return systemDataProvider.getComplianceData()?.let {
            it.isLimitAdTrackingEnabled
        } ?: kotlin.runCatching {
            return runBlocking {
                return@runBlocking withTimeout(1000) {
                    return@withTimeout systemDataProvider.fetchComplianceData()?.let {
                        it.isLimitAdTrackingEnabled
                    }
                }
            } ?: true
        }.getOrDefault(true)
    }

    companion object
}
