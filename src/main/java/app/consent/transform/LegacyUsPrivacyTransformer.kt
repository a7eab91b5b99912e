/*
 * Copies the string under OLD_US_PRIVACY_STRING to IAB_US_PRIVACY_STRING in ComplianceStorage.
 * isEnabled requires the IS_OLD_US_PRIVACY_STRING_TRANSFORMED flag to be false and the old string
 * to be non-null. Unlike the BaseDataTransformer subclasses, transform leaves the
 * subjectPreferences map and the vendor list untouched.
 */
package app.consent.transform

import f.e.b.b.k.b.d.keys.ComplianceStateKey
import f.e.b.b.k.b.d.keys.ComplianceStorage
import f.e.b.b.k.b.d.keys.UsPrivacyKey
import com.ixtenix.compliance.core.data.internal.persistence.model.SubjectPreference
import com.ixtenix.compliance.core.data.internal.persistence.model.tcf.NonIabVendor

internal class LegacyUsPrivacyTransformer(
    val sharedPrefs: ComplianceStorage
) : DataTransformer {
    override fun isEnabled(): Boolean {
        val isOldUspStringTransformed = sharedPrefs.getBoolean(ComplianceStateKey.IS_OLD_US_PRIVACY_STRING_TRANSFORMED.key)
        return !isOldUspStringTransformed && sharedPrefs.getString(UsPrivacyKey.OLD_US_PRIVACY_STRING.key) != null
    }

    override fun transform(subjectPreferences: MutableMap<String, SubjectPreference>, nonIabVendorList: List<NonIabVendor>) {
        val oldUspString = sharedPrefs.getString(UsPrivacyKey.OLD_US_PRIVACY_STRING.key)
        sharedPrefs.putValue(UsPrivacyKey.IAB_US_PRIVACY_STRING.key, oldUspString)
    }

}
