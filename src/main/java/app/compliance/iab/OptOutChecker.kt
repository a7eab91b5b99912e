package app.compliance.iab

import app.compliance.data.ComplianceSource
import app.compliance.data.storage.ComplianceDataController
import app.compliance.model.ComplianceCheckResult
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceChecks
import com.ixtenix.compliance.core.data.internal.persistence.model.Evaluators
import compliance.checker.BaseComplianceChecker
import compliance.evaluator.factory.EvaluatorFactory
import f.e.b.b.k.b.d.keys.ComplianceDataKey
import f.e.b.b.k.b.d.keys.ComplianceStorage
import felis.provider.Logs
import org.slf4j.MarkerFactory

/**
 * Regulations type: OPT_OUT
 * Used when the configured regulations are OPT_OUT.
 */
open class OptOutChecker(
    systemDataProvider: ComplianceSource,
    persistenceDataController: ComplianceDataController,
    sharedPreferencesData: ComplianceStorage,
    evaluatorFactory: EvaluatorFactory,
) : BaseComplianceChecker(
    systemDataProvider, persistenceDataController, sharedPreferencesData, evaluatorFactory,
) {
    /**
     * Targeted advertising is allowed as long as the user has not opted out.
     */
    override fun isInterestBasedAdvertisingAllowed(customId: String?): ComplianceCheckResult {
        // checkVendorAgeLimit is fixed to true and checkAppConsent follows the stored OPT_OUT
        // flag, read on each call.
        return createResultForCheck(
            complianceCheck = ComplianceChecks.INTEREST_BASED_ADS,
            checkVendorAgeLimit = true,
            checkAppConsent = isNotOptedOut(),
        )
    }

    /**
     * Third party analytics (Firebase and AppsFlyer only) are allowed as long as
     * the user has not opted out.
     */
    override fun isThirdPartyAnalyticsAllowed(customId: String?): ComplianceCheckResult {
        // Ids are matched exactly. Any other id, including null, is refused without consulting the
        // check configuration.
        return if (customId == "Firebase" || customId == "AppsFlyer") {
            createResultForCheck(
                complianceCheck = ComplianceChecks.THIRD_PARTY_ANALYTICS,
                checkVendorAgeLimit = true,
                checkAppConsent = isNotOptedOut(),
            )
        } else {
            ComplianceCheckResult(value = false)
        }
    }

    /**
     * No preserve values are passed, so opting out has no effect on app rating.
     */
    override fun isAppRatingAllowed(customId: String?): ComplianceCheckResult {
        return createResultForCheck(
            complianceCheck = ComplianceChecks.RATE_APP,
        )
    }

    /**
     * AppsFlyer follows the age check if one is configured, is refused after a rejected
     * vendor initialisation check, and otherwise uses [isConsentUpdateRequired].
     * Firebase is allowed as long as the user has not opted out; other vendors are refused.
     */
    override fun isDataSharingAllowed(vendorId: String): ComplianceCheckResult {
        // The branches are tried in order, so an AGE evaluator on VENDOR_INITIALISATION takes
        // precedence over a rejected check.
        return if (vendorId == "AppsFlyer") {
            if (hasEvaluator(
                    check = ComplianceChecks.VENDOR_INITIALISATION,
                    evaluator = Evaluators.AGE
                )) {
                // This return leaves the function at once; the other branches yield their result
                // through the if expression.
                return createResultForCheck(
                    complianceCheck = ComplianceChecks.VENDOR_INITIALISATION,
                )
            } else if (isCheckRejected(check = ComplianceChecks.VENDOR_INITIALISATION)) {
                // The logger and the "Compliance" marker are looked up, nothing is written
                Logs.getLogger()
                MarkerFactory.getMarker("Compliance")
                ComplianceCheckResult(
                    value = false,
                    failReason = ComplianceCheckResult.FailReason.REMOTE_PROTECTED_MODE_ACTIVE,
                )
            } else {
                // The AppsFlyer result is isConsentUpdateRequired as is, with no fail reason.
                ComplianceCheckResult(value = isConsentUpdateRequired())
            }
        } else if (vendorId == "Firebase") {
            createResultForCheck(
                complianceCheck = ComplianceChecks.VENDOR_INITIALISATION,
                checkVendorAgeLimit = true,
                checkAppConsent = isNotOptedOut(),
            )
        } else {
            // Vendors other than AppsFlyer and Firebase are refused without consulting any check.
            ComplianceCheckResult(value = false)
        }
    }

    override fun isContentAllowed(customId: String?): ComplianceCheckResult {
        return createResultForCheck(
            complianceCheck = ComplianceChecks.NON_KIDS_CONTENT,
        )
    }

    /**
     * Returns null when vendor initialisation is allowed, otherwise the joined names
     * of the device initiated third party vendors of that check.
     */
    override fun getSharingFilter(): String? {
        // Same inputs as Firebase data sharing, so both agree on whether vendor initialisation
        // passes.
        val isAllowed = createResultForCheck(
            complianceCheck = ComplianceChecks.VENDOR_INITIALISATION,
            checkVendorAgeLimit = true,
            checkAppConsent = isNotOptedOut(),
        ).value

        if (isAllowed) {
            return null
        }
        val result = arrayListOf<String>()
        // A missing check or vendor list still yields an empty string rather than null.
        val check = findCheck(ComplianceChecks.VENDOR_INITIALISATION)
        check?.sanGateFlags?.forEach {
            result.add(it.name)
        }
        // joinToString separates with ", ": vendors A and B give "A, B".
        return result.joinToString()
    }

    /**
     * A missing OPT_OUT value reads as false, so the user counts as not opted out until true is
     * stored.
     */
    fun isNotOptedOut(): Boolean {
        return !sharedPreferencesData.getBoolean(ComplianceDataKey.OPT_OUT.key, false)
    }
}
