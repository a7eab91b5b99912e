/*
 * Moves age gate data into compliance storage under the age_gate name: the result code becomes a
 * passed extra, and the stored birth year is copied by beforeTransform. isEnabled requires the
 * obsolete-data flag to be unset and a passed or failed code. buildExtras and beforeTransform each
 * read the preferences again, with no state shared between them.
 */
package compliance.agegate

import android.content.Context
import app.consent.transform.BaseDataTransformer
import f.e.b.b.k.b.d.keys.ComplianceStorage
import app.errorreporting.ErrorReporter
import compliance.agegate.AgeGateStorage.AgeGateResponse

internal class AgeInfoTransformer(
    private val sharedPreferences: ComplianceStorage,
    private val obsoleteAgeDataHelper: AgeGateStorage
) : BaseDataTransformer("age_gate") {

    override fun isEnabled(): Boolean {
        return (!sharedPreferences.isObsoleteDataTransformed()
            && obsoleteAgeDataHelper.getAgeGateResponse().let { it == AgeGateResponse.AGE_GATE_PASSED.code || it == AgeGateResponse.AGE_GATE_FAILED.code })
    }

    override fun buildExtras(): Map<String, Any?>? {
        val ageGateResponseCode = obsoleteAgeDataHelper.getAgeGateResponse()

        ErrorReporter.leaveBreadcrumb("[AgeInfoTransformer] age gate response - $ageGateResponseCode")

        // Codes with no matching entry fall back to NEVER_USED, so a code of 7 yields null extras.
        val ageGateResponse =
            AgeGateResponse.values().firstOrNull { it.code == ageGateResponseCode }
                ?: AgeGateResponse.AGE_GATE_NEVER_USED
        // Code 1 gives passed to "true" and code 2 gives passed to "false", while any other code
        // gives null.
        return if (ageGateResponse == AgeGateResponse.AGE_GATE_PASSED || ageGateResponse == AgeGateResponse.AGE_GATE_FAILED) {
            mapOf(
                "passed" to ageGateResponse.value
            )
        } else {
            null
        }
    }

    override fun beforeTransform() {
        // Reads the year from the same preferences file AgeGateStorage uses, through its context,
        // with -1 when the key is absent.
        val birthYear = obsoleteAgeDataHelper.context.getSharedPreferences(
            "com.ixtenix.agegate",
            Context.MODE_PRIVATE
        ).getInt("ageGateYearOfBirth", -1)
        ErrorReporter.leaveBreadcrumb("[AgeInfoTransformer] toSharedPreferences - birthYear - $birthYear")

        // A stored 0 is written as -1 and a positive year is copied, while -1 or any other
        // negative value writes nothing.
        if (birthYear == 0) {
            sharedPreferences.setBirthYear(-1)
        } else if (birthYear > 0) {
            sharedPreferences.setBirthYear(birthYear)
        }

    }
}
