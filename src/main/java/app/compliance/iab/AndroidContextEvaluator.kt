/*
 * Answers most compliance checks with one shared denial carrying APP_PROTECTED_MODE_ACTIVE, and
 * lets only a few pass. Data collection passes outside the store matched by
 * StoreChecks.isChinaGeneralStore. Inside that store it passes only once sharedPreferencesData
 * reports privacy consent. Third-party accounts pass only for the vendor id "Gamecenter".
 * Regulation info is a fixed map, and the sharing filter is built from the inherited findCheck
 * lookup.
 */
package app.compliance.iab

import android.content.Context
import app.compliance.data.ComplianceSource
import app.compliance.data.storage.ComplianceDataController
import app.compliance.model.ComplianceCheckResult
import app.compliance.model.VendorInfo
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceChecks
import compliance.checker.BaseComplianceChecker
import compliance.evaluator.factory.EvaluatorFactory
import f.e.b.b.k.b.d.keys.ComplianceStorage
import app.util.StoreChecks

class AndroidContextEvaluator(
    systemDataProvider: ComplianceSource,
    persistenceDataController: ComplianceDataController,
    sharedPreferencesData: ComplianceStorage,
    factory: EvaluatorFactory,
    private val context: Context
) : BaseComplianceChecker(systemDataProvider, persistenceDataController, sharedPreferencesData, factory) {

    /**
     * A single instance is returned by every denying method below, so they all report the same
     * fail reason.
     */
    private val defaultResult =
        ComplianceCheckResult(false, ComplianceCheckResult.FailReason.APP_PROTECTED_MODE_ACTIVE)

    override fun isThirdPartyAnalyticsAllowed(vendorId: String?) = defaultResult

    /**
     * For example, in that store with consent not yet passed, the result is defaultResult. In any
     * other store the result is always true.
     */
    override fun isDataCollectionAllowed() = with(context) {
        if (StoreChecks.isChinaGeneralStore(context)) {
            if (sharedPreferencesData.isPrivacyConsentPassed()) ComplianceCheckResult(true) else defaultResult
        } else {
            ComplianceCheckResult(true)
        }
    }
    override fun isAdvertisingUserDataSharingAllowed(vendorId: String?) = defaultResult

    /**
     * The match is exact and case-sensitive, so "gamecenter" or a null id falls through to
     * defaultResult.
     */
    override fun isThirdPartyUserAccountAllowed(vendorId: String?) =
        when (vendorId) {
            "Gamecenter" -> ComplianceCheckResult(true)
            else -> defaultResult
        }

    override fun isSubjectDataAllowed(sourceVendorId: String) = defaultResult

    override fun isTrackingAllowed() = defaultResult

    override fun isContentAllowed(contentIdentifier: String?) = defaultResult

    override fun isInAppPurchaseAllowed(vendorId: String?) = defaultResult

    override fun isInterestBasedAdvertisingAllowed(vendorId: String?) = defaultResult

    /**
     * The values are strings, not booleans, and they are the same for every vendorId.
     */
    override fun getRegulationInfo(vendorId: String) = VendorInfo(
        mapOf(
            "isIabVendor" to "false",
            "isSystemOptOut" to "true",
            "isAdvertisingAgeLimitPassed" to "false"
        )
    )

    /**
     * Returns null when there is no VENDOR_INITIALISATION check or its sanGateFlags are null.
     * Otherwise it joins each flag's name with the default ", " separator, so flags A and B give
     * "A, B" and an empty list gives "".
     */
    override fun getSharingFilter(): String? {
        val providerVendors =
            findCheck(ComplianceChecks.VENDOR_INITIALISATION)?.takeIf { it.sanGateFlags != null }
                ?: return null

        // The !! relies on the takeIf above having already turned null flags into a null return.
        return providerVendors.sanGateFlags!!.map { it.name }.joinToString()
    }

    override fun isProfilingAllowed() = defaultResult

    override fun isAppRatingAllowed(appIdentifier: String?): ComplianceCheckResult = defaultResult
    override fun isDataSharingAllowed(vendorId: String) = defaultResult
}
