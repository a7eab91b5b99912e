/*
 * Migrates a gender int from the "com.ixtenix.agegate" preferences into ComplianceStorage and
 * records a "gender" subject preference with null extras. getGender maps the int to a Gender
 * entry, falling back to GENDER_GATE_UNDEFINED for a missing key or an unknown value. As a result,
 * isEnabled is true only for a known gender while obsolete data isn't marked transformed.
 */
package app.consent.transform

import android.content.Context
import f.e.b.b.k.b.d.keys.ComplianceDataKey
import f.e.b.b.k.b.d.keys.ComplianceStorage
import app.errorreporting.ErrorReporter

internal class GenderDataTransformer(
    val sharedPreferences: ComplianceStorage,
    val context: Context
) : BaseDataTransformer("gender") {

    override fun isEnabled(): Boolean =
        !sharedPreferences.isObsoleteDataTransformed() && getGender() != Gender.GENDER_GATE_UNDEFINED

    override fun beforeTransform() {
        // For example, a stored 2 maps to GENDER_GATE_FEMALE, so "f" is written under GENDER; the
        // undefined entry has a null tag and writes nothing.
        getGender().tag?.let { genderTag ->
            sharedPreferences.putValue(ComplianceDataKey.GENDER.key, genderTag)
        }
    }

    private fun getGender(): Gender {
        val age = context.getSharedPreferences(OLD_GENDER_PREFS_NAME, Context.MODE_PRIVATE)
            .getInt(OLD_GENDER_PREFS_KEY, Gender.GENDER_GATE_UNDEFINED.value)
        ErrorReporter.leaveBreadcrumb("[GenderDataTransformer] getGender - $age")
        return Gender.values().firstOrNull { gender -> age == gender.value } ?: Gender.GENDER_GATE_UNDEFINED
    }

    companion object {
        private const val OLD_GENDER_PREFS_NAME = "com.ixtenix.agegate"
        private const val OLD_GENDER_PREFS_KEY = "ageGateGender"
    }

    enum class Gender(val value: Int, val tag: String?) {
        GENDER_GATE_UNDEFINED(0, null),
        GENDER_GATE_MALE(1, "m"),
        GENDER_GATE_FEMALE(2, "f");

        companion object
    }
}
