/*
 * Answers per-vendor compliance questions by taking each vendor's consent only from
 * isNonIabVendorAllowed and handing it to createResultForCheck for the matching check type. The
 * check objects returned by findCheck supply the group and dependency lists through their
 * vendorThirdPartyVendors map. Analytics and data sharing can pass only for "Firebase" and
 * "AppsFlyer", and every other id is rejected at once. getSharingFilter walks the
 * VENDOR_INITIALISATION check and joins the names of the vendors that fail into one string.
 */
package app.compliance.iab

import felis.provider.Logs
import app.compliance.model.ComplianceCheckResult
import compliance.evaluator.factory.EvaluatorFactory
import app.compliance.data.ComplianceSource
import f.e.b.b.k.b.d.keys.ComplianceStorage
import app.compliance.data.storage.ComplianceDataController
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceChecks.INTEREST_BASED_ADS
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceChecks.NON_KIDS_CONTENT
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceChecks.RATE_APP
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceChecks.THIRD_PARTY_ANALYTICS
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceChecks.VENDOR_INITIALISATION
import com.ixtenix.compliance.core.data.internal.persistence.model.Evaluators
import org.slf4j.MarkerFactory

/**
 * Keeps no state of its own and passes all four collaborators straight to BaseRegulationChecker.
 */
class FallbackComplianceChecker(
    systemDataProvider: ComplianceSource,
    persistenceDataController: ComplianceDataController,
    sharedPreferencesData: ComplianceStorage,
    factory: EvaluatorFactory
) : BaseRegulationChecker(
    systemDataProvider,
    persistenceDataController,
    sharedPreferencesData,
    factory
) {
    override fun isInterestBasedAdvertisingAllowed(vendorId: String?): ComplianceCheckResult {
        // "jwsdk" passes only if its vendorThirdPartyVendors entry exists and every listed vendor passes. A
        // missing entry gives false, and an empty list gives true.
        return if (vendorId == "jwsdk") {
            val checkObject = findCheck(INTEREST_BASED_ADS)
            val vendorObject = checkObject?.vendorThirdPartyVendors?.get(vendorId)

            // all stops at the first listed vendor that fails, so later vendors in the list are
            // not evaluated.
            val value = vendorObject != null && vendorObject.all { isInterestBasedAdvertisingAllowed(it).value }
            ComplianceCheckResult(value)
        } else {
            // Vendor-level consent here comes only from isNonIabVendorAllowed, with no consent
            // string involved.
            createResultForCheck(
                INTEREST_BASED_ADS,
                checkVendorConsent = isNonIabVendorAllowed(vendorId)
            )
        }
    }

    override fun isThirdPartyAnalyticsAllowed(vendorId: String?): ComplianceCheckResult {
        return if (vendorId in setOf("Firebase", "AppsFlyer")) {
            createResultForCheck(
                THIRD_PARTY_ANALYTICS,
                checkVendorConsent = if (vendorId == "Firebase" || vendorId == "AppsFlyer") {
                    // Vendors that depend on this one must pass the analytics check as well
                    val areDependentVendorsAllowed =
                        findCheck(THIRD_PARTY_ANALYTICS)?.vendorThirdPartyVendors?.get(vendorId)?.all {
                            // Each dependent must pass the full THIRD_PARTY_ANALYTICS check with
                            // its own non-IAB consent, not just the consent part.
                            createResultForCheck(
                                THIRD_PARTY_ANALYTICS,
                                checkVendorConsent = isNonIabVendorAllowed(it)
                            ).value
                        } != false
                    Logs.logger().debug(
                        MarkerFactory.getMarker("Compliance"),
                        "Checked vendors depending on $vendorId: $areDependentVendorsAllowed"
                    )
                    areDependentVendorsAllowed
                } else {
                    true
                }
            )
        } else {
            // Any other id, including null, fails without a fail reason.
            ComplianceCheckResult(false)
        }
    }

    override fun isDataSharingAllowed(vendorId: String): ComplianceCheckResult {
        return when (vendorId) {
            "AppsFlyer" -> {
                when {
                    // The order matters: the rejection branch is reached only when no AGE
                    // evaluator is configured, and isConsentUpdateRequired decides only when the
                    // check is neither age-gated nor rejected.
                    hasEvaluator(VENDOR_INITIALISATION, Evaluators.AGE) -> createResultForCheck(VENDOR_INITIALISATION)

                    isCheckRejected(VENDOR_INITIALISATION) -> {
                        Logs.logger().error(
                            MarkerFactory.getMarker("Compliance"),
                            "Can't read age limit check for VENDOR_INITIALISATION, rejecting"
                        )
                        ComplianceCheckResult(false, ComplianceCheckResult.FailReason.REMOTE_PROTECTED_MODE_ACTIVE)
                    }

                    else -> ComplianceCheckResult(isConsentUpdateRequired())
                }
            }
            "Firebase" ->
                createResultForCheck(
                    VENDOR_INITIALISATION,
                    checkVendorConsent = isNonIabVendorAllowed(vendorId)
                )
            else -> ComplianceCheckResult(false)
        }
    }

    override fun isContentAllowed(flowName: String?): ComplianceCheckResult {
        // flowName is ignored, so every flow gets the same NON_KIDS_CONTENT answer.
        return createResultForCheck(NON_KIDS_CONTENT)
    }

    override fun isAppRatingAllowed(flowName: String?): ComplianceCheckResult {
        // Passes checkAgeLimit = false, where the IAB checker relies on the default.
        return createResultForCheck(RATE_APP, checkAgeLimit = false)
    }

    override fun getSharingFilter(): String? {
        val disabledVendors = mutableListOf<String>()

        val checkObject = findCheck(VENDOR_INITIALISATION)
        // Each sanGateFlags entry supplies an id for the consent lookup and a name for the output.
        val vendors = checkObject?.sanGateFlags

        vendors?.forEach {
            val isAllowed =
                createResultForCheck(
                    VENDOR_INITIALISATION,
                    checkVendorConsent = isNonIabVendorAllowed(it.id)
                ).value

            if (!isAllowed) {
                disabledVendors += it.name
            }
        }

        // A missing check or list gives null, while a list with no failures gives an empty string.
        // For example, if A passes and B and C fail, the result is "B, C", using joinToString's
        // default ", " separator.
        return vendors?.let { disabledVendors.joinToString() }
    }
}
