/*
 * Moves a stored age-limit result into compliance storage, preferring the consent flag from the
 * data source and falling back to the age gate response code. isEnabled lets transform run only
 * while the transformed marker reads false and one of the two sources holds a usable value.
 */
package compliance.agegate

import app.compliance.model.ComplianceDataSource
import app.consent.transform.DataTransformer
import com.ixtenix.compliance.core.data.internal.persistence.model.SubjectPreference
import com.ixtenix.compliance.core.data.internal.persistence.model.tcf.NonIabVendor
import f.e.b.b.k.b.d.keys.ComplianceDataKey
import f.e.b.b.k.b.d.keys.ComplianceStateKey
import f.e.b.b.k.b.d.keys.ComplianceStorage
import compliance.agegate.AgeGateStorage.AgeGateResponse

/**
 * Transfers the age limit result from the stored consent flag or from the age gate response
 */
internal class AgeGateConsentProvider(
    private val sharedPreferences: ComplianceStorage,
    private val obsoleteAgeDataHelper: AgeGateStorage,
    private val preferences: ComplianceDataSource
) : DataTransformer {

    override fun isEnabled(): Boolean {
        // The marker defaults to false when absent, and the age gate code counts only as 1
        // (passed) or 2 (failed), so codes such as 0, 3, 4 or 5 with no consent flag leave this
        // disabled.
        return (!sharedPreferences.getBoolean(ComplianceStateKey.IS_AGE_LIMIT_PASSED_DATA_TRANSFORMED.key, false)
            && (preferences.getConsentFlag() != null || obsoleteAgeDataHelper.getAgeGateResponse().let { it == AgeGateResponse.AGE_GATE_PASSED.code || it == AgeGateResponse.AGE_GATE_FAILED.code }))
    }

    override fun transform(
        subjectPreferences: MutableMap<String, SubjectPreference>,
        nonIabVendorList: List<NonIabVendor>
    ) {
        // A non-null consent flag wins and is written as is under AGE_LIMIT_PASSED, and the age
        // gate code is read only when the flag is null.
        preferences.getConsentFlag()?.let {
            sharedPreferences.putValue(ComplianceDataKey.AGE_LIMIT_PASSED.key, it)
        } ?: run {
            val ageGateCode = obsoleteAgeDataHelper.getAgeGateResponse()
            // Codes other than passed or failed write nothing, so a code of 3 leaves the stored
            // value unchanged.
            if (ageGateCode == AgeGateResponse.AGE_GATE_PASSED.code) {
                sharedPreferences.setAgeLimitPassed(true)
            } else if (ageGateCode == AgeGateResponse.AGE_GATE_FAILED.code) {
                sharedPreferences.setAgeLimitPassed(false)
            }
        }
    }
}
