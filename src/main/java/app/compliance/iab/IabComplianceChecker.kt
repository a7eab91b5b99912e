/*
 * Decides vendor compliance from stored IAB TCF data when a consent string is present and uses the
 * non-IAB consent path otherwise. Each check maps a vendor name to a numeric IAB id through the
 * check's parameters (getVendorIdValue). isThirdPartyAllowed then picks the IAB or non-IAB path
 * and also requires dependent vendors to pass. For interest-based ads, the IAB path reads the
 * vendor's declared purposes from the global vendor list and tests purpose and vendor bits in the
 * stored TCF strings through a TCF_AGE evaluator. Results are wrapped by createResultForCheck for
 * each check type, and getRegulationInfo adds IAB flags to the base vendor info.
 */
package app.compliance.iab

import felis.provider.Logs
import app.compliance.model.ComplianceCheckResult
import app.compliance.model.VendorInfo
import compliance.evaluator.factory.EvaluatorContext
import compliance.evaluator.factory.EvaluatorFactory
import app.compliance.data.ComplianceSource
import f.e.b.b.k.b.d.keys.ComplianceStorage
import f.e.b.b.k.b.d.keys.TcfKey
import app.compliance.data.storage.ComplianceDataController
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceChecks
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceChecks.INTEREST_BASED_ADS
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceChecks.NON_KIDS_CONTENT
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceChecks.RATE_APP
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceChecks.THIRD_PARTY_ANALYTICS
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceChecks.VENDOR_INITIALISATION
import com.ixtenix.compliance.core.data.internal.persistence.model.Evaluators
import org.slf4j.MarkerFactory

class IabComplianceChecker(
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
    /**
     * Only the purpose ids listed here are tracked. Any other id maps to UNKNOWN and is dropped by
     * addPurposeConsents.
     */
    enum class TcfPurpose(val purposeId: Int) {
        CREATE_PERSONALISED_ADS_PROFILE(3),
        SELECT_PERSONALISED_ADS(4),
        MEASURE_AD_PERFORMANCE(7),
        APPLY_MARKET_RESEARCH_TO_GENERATE_AUDIENCE_INSIGHTS(9),
        UNKNOWN(-1);

        companion object {
            /**
             * A linear search over the constants: 4 gives SELECT_PERSONALISED_ADS, and 5 gives
             * UNKNOWN.
             */
            fun fromPurposeId(purposeId: Int): TcfPurpose =
                values().find { it.purposeId == purposeId } ?: UNKNOWN
        }
    }

    enum class ConsentType {
        LEGITIMATE_INTEREST,
        CONSENT,
    }

    /**
     * Only ALLOWED makes isIabInterestBasedAdsAllowed return true, so NOT_REQUIRED is treated like
     * NOT_ALLOWED there.
     */
    enum class ConsentStatus {
        ALLOWED,
        NOT_ALLOWED,
        NOT_REQUIRED,
    }

    override fun getRegulationInfo(vendorId: String): VendorInfo {
        val baseInfo = super.getRegulationInfo(vendorId).infoMap.toMutableMap()

        // A vendor counts as IAB when its name has an id entry in the parameters of either check.
        val isIabVendor =
            arrayOf(INTEREST_BASED_ADS, THIRD_PARTY_ANALYTICS).any { getVendorIdValue(it, vendorId) != null }

        // Values are stored as the strings "true" or "false". "true" needs both a non-empty
        // consent string and an id.
        baseInfo["isIabVendor"] = (hasConsentString() && isIabVendor).toString()

        val isAdvertisingAgeLimitPassed = evaluateAgeLimitCheck(INTEREST_BASED_ADS)
        // This is written as "false" only when the evaluation gives false. Any other result,
        // including null, gives "true".
        baseInfo["isAdvertisingAgeLimitPassed"] = (isAdvertisingAgeLimitPassed != false).toString()

        return VendorInfo(baseInfo)
    }

    override fun isInterestBasedAdvertisingAllowed(vendorId: String?): ComplianceCheckResult {
        // "jwsdk" is a group. It passes only if its vendorThirdPartyVendors entry exists and every listed
        // vendor passes this same method. A missing entry gives false, and an empty list gives
        // true.
        return if (vendorId == "jwsdk") {
            val checkObject = findCheck(INTEREST_BASED_ADS)
            val vendorObject = checkObject?.vendorThirdPartyVendors?.get(vendorId)

            val value = vendorObject != null && vendorObject.all { isInterestBasedAdvertisingAllowed(it).value }
            ComplianceCheckResult(value)
        } else {
            createResultForCheck(
                INTEREST_BASED_ADS,
                checkVendorConsent = isThirdPartyAllowed(INTEREST_BASED_ADS, vendorId, ::isIabInterestBasedAdsAllowed)
            )
        }
    }

    override fun isThirdPartyAnalyticsAllowed(vendorId: String?): ComplianceCheckResult {
        return if (vendorId in setOf("Firebase", "AppsFlyer")) {
            createResultForCheck(
                THIRD_PARTY_ANALYTICS,
                checkVendorConsent = isThirdPartyAllowed(THIRD_PARTY_ANALYTICS, vendorId, ::isIabThirdPartyAnalyticsAllowed)
            )
        } else {
            ComplianceCheckResult(false)
        }
    }

    override fun isDataSharingAllowed(vendorId: String): ComplianceCheckResult {
        return when (vendorId) {
            "AppsFlyer" -> {
                when {
                    // AppsFlyer's data sharing takes its vendor id and dependents from
                    // THIRD_PARTY_ANALYTICS but is wrapped in the VENDOR_INITIALISATION check.
                    hasEvaluator(VENDOR_INITIALISATION, Evaluators.AGE) ->
                        createResultForCheck(
                            VENDOR_INITIALISATION,
                            checkVendorConsent =
                                isThirdPartyAllowed(
                                    THIRD_PARTY_ANALYTICS,
                                    vendorId,
                                    ::isIabThirdPartyAnalyticsAllowed
                                )
                        )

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
                    checkVendorConsent =
                        isThirdPartyAllowed(
                            THIRD_PARTY_ANALYTICS,
                            vendorId,
                            ::isIabThirdPartyAnalyticsAllowed
                        )
                )
            else -> ComplianceCheckResult(false)
        }
    }

    override fun isContentAllowed(flowName: String?): ComplianceCheckResult = createResultForCheck(NON_KIDS_CONTENT)

    override fun isAppRatingAllowed(flowName: String?): ComplianceCheckResult = createResultForCheck(RATE_APP)

    /**
     * Consent here always goes through isNonIabVendorAllowed, even when a consent string is
     * stored.
     */
    override fun getSharingFilter(): String? {
        val disabledVendors = mutableListOf<String>()

        val checkObject = findCheck(VENDOR_INITIALISATION)
        val vendors = checkObject?.sanGateFlags

        vendors?.forEach {
            val isAllowed =
                createResultForCheck(
                    VENDOR_INITIALISATION,
                    checkVendorConsent = isNonIabVendorAllowed(it.id)
                )
                    .value

            if (!isAllowed) {
                disabledVendors += it.name
            }
        }

        return vendors?.let { disabledVendors.joinToString() }
    }

    fun isThirdPartyAllowed(
        type: ComplianceChecks,
        vendorId: String?,
        isIabVendorAllowed: (vendorId: Int) -> Boolean
    ): Boolean {
        // A null vendor passes the vendor-level part, and the caller's createResultForCheck still
        // applies the rest of the check.
        if (vendorId == null) {
            return true
        }

        val iabVendorId = getVendorIdValue(type, vendorId)
        // The IAB path needs both a stored consent string and a numeric id. Missing either one
        // falls back to the non-IAB consent.
        val isVendorAllowed = if (hasConsentString() && iabVendorId != null) {
            isIabVendorAllowed(iabVendorId)
        } else {
            isNonIabVendorAllowed(vendorId)
        }
        if (!isVendorAllowed) {
            return false
        }

        // Dependents go back through isThirdPartyAllowed, so a dependent named "Firebase" or
        // "AppsFlyer" has its own dependents checked too. A missing dependency entry gives true
        // through the ?: operator.
        return when (vendorId) {
            "Firebase", "AppsFlyer" -> {
                // Vendors that depend on this one must pass the analytics check as well
                val areDependentVendorsAllowed =
                    findCheck(THIRD_PARTY_ANALYTICS)?.vendorThirdPartyVendors?.get(vendorId)?.all {
                        createResultForCheck(
                            THIRD_PARTY_ANALYTICS,
                            checkVendorConsent = isThirdPartyAllowed(
                                THIRD_PARTY_ANALYTICS,
                                it,
                                ::isIabThirdPartyAnalyticsAllowed
                            )
                        ).value
                    } ?: true
                Logs.logger().debug(
                    MarkerFactory.getMarker("Compliance"),
                    "Checked vendors depending on $vendorId: $areDependentVendorsAllowed"
                )
                areDependentVendorsAllowed
            }
            else -> true
        }
    }

    private fun isIabInterestBasedAdsAllowed(vendorId: Int): Boolean {
        // The vendor is looked up by the string form of its id. Legitimate-interest purposes are
        // added second, so they overwrite consent for a purpose listed in both. For example,
        // purposes [1, 4] with legitimate interest [4, 7] give {4: LEGITIMATE_INTEREST, 7:
        // LEGITIMATE_INTEREST}, and 1 is dropped as UNKNOWN.
        val consentMap = persistenceDataController.getGlobalVendorList().vendors[vendorId.toString()]?.let { vendor ->
            HashMap<TcfPurpose, ConsentType>().apply {
                addPurposeConsents(this, ConsentType.CONSENT, vendor.purposes)
                addPurposeConsents(
                    this,
                    ConsentType.LEGITIMATE_INTEREST,
                    vendor.legitimateInterestPurposes
                )
            }
        }

        // Null means the global vendor list has no entry for this id.
        if (consentMap == null) {
            Logs.logger().error(MarkerFactory.getMarker("Compliance"), "Can't load Global Vendor List, vendor is rejected")
            return false
        }

        // TCF bit strings are zero-based, purpose and vendor ids start at one
        val advertisingPurposeStatus = when (consentMap[TcfPurpose.SELECT_PERSONALISED_ADS]) {
            ConsentType.LEGITIMATE_INTEREST -> {
                // Both the purpose and vendor legitimate-interest strings must exist and have
                // their bits set. A missing string gives null, which fails the == true test.
                if (sharedPreferencesData.getString(TcfKey.TCF_PURPOSE_LEGITIMATE_INTERESTS.key)?.let {
                        isVendorConsentGranted(TcfPurpose.SELECT_PERSONALISED_ADS.purposeId - 1, it)
                    } == true && sharedPreferencesData.getString(TcfKey.TCF_VENDOR_LEGITIMATE_INTERESTS.key)?.let {
                        isVendorConsentGranted(vendorId - 1, it)
                    } == true
                ) {
                    ConsentStatus.ALLOWED
                } else {
                    ConsentStatus.NOT_ALLOWED
                }
            }

            ConsentType.CONSENT -> {
                // This is the same pair of tests, run against the consent strings instead of the
                // legitimate-interest strings.
                if (sharedPreferencesData.getString(TcfKey.TCF_PURPOSE_CONSENTS.key)?.let {
                        isVendorConsentGranted(TcfPurpose.SELECT_PERSONALISED_ADS.purposeId - 1, it)
                    } == true && sharedPreferencesData.getString(TcfKey.TCF_VENDOR_CONSENTS.key)?.let {
                        isVendorConsentGranted(vendorId - 1, it)
                    } == true
                ) {
                    ConsentStatus.ALLOWED
                } else {
                    ConsentStatus.NOT_ALLOWED
                }
            }

            null -> {
                ConsentStatus.NOT_REQUIRED
            }
        }

        return advertisingPurposeStatus == ConsentStatus.ALLOWED
    }

    private fun isIabThirdPartyAnalyticsAllowed(vendorId: Int): Boolean {
        return true // Always allowed
    }

    /**
     * Returns null when the check, its parameters or the vendor's entry is missing.
     */
    fun getVendorIdValue(type: ComplianceChecks, vendorName: String): Int? =
        findCheck(type)?.parameters?.get(vendorName)?.toInt()

    fun addPurposeConsents(
        result: MutableMap<TcfPurpose, ConsentType>,
        type: ConsentType,
        purposeIds: List<Int>
    ) {
        purposeIds.forEach { id ->
            val purpose = TcfPurpose.fromPurposeId(id)
            if (purpose != TcfPurpose.UNKNOWN) {
                result[purpose] = type
            }
        }
    }

    fun hasConsentString(): Boolean {
        // An empty stored string counts the same as no consent string.
        return !sharedPreferencesData.getString(TcfKey.TCF_CONSENT_STRING.key).isNullOrEmpty()
    }

    fun isVendorConsentGranted(index: Int, consentString: String): Boolean {
        // The string and bit index are handed to the TCF_AGE evaluator from the factory, and its
        // evaluate result is returned unchanged.
        val consentEvaluatorContext = EvaluatorContext(consentString, index)
        return factory.provideEvaluator(
            Evaluators.TCF_AGE,
            sharedPreferencesData,
            consentEvaluatorContext
        ).evaluate()
    }
}
