package compliance.evaluator.impl

import f.e.b.b.k.b.d.keys.ComplianceStorage
import com.ixtenix.compliance.core.checker.evaluator.Evaluator
import com.ixtenix.compliance.core.data.internal.persistence.model.EvaluatorInfo
import java.util.Calendar

/**
 * Passes when the user is older than the remote AGE_LIMIT, based on the stored birth year.
 * Without a limit or a stored birth year, the stored age limit result is used.
 */

class AgeLimitEvaluator(val sharedPreferencesData: ComplianceStorage) : Evaluator {

    override fun evaluate(info: EvaluatorInfo?): Boolean {

        // toInt throws NumberFormatException when AGE_LIMIT is present but not an integer.
        val ageLimit = info?.parameters?.get("AGE_LIMIT")?.toInt()

        return if (ageLimit == null) {
            // Remote Config does not impose a specific age limit.
            // Default to the stored age limit result, or false if there is none.
            sharedPreferencesData.getAgeLimitPassed() ?: false
        } else {
            // Use stored birth year if available.
            val birthYear = sharedPreferencesData.getBirthYear()
            // A zero or negative birth year counts as not stored. Only years are compared and the
            // limit must be exceeded: with a limit of 13, a birth year 14 years back passes and
            // one 13 years back fails.
            val isAgeRestrictionMet = if (birthYear != null && birthYear > 0) {
                val currentYear = Calendar.getInstance().get(Calendar.YEAR)
                (currentYear - birthYear) > ageLimit
            } else {
                // No birth year stored, fall back to the stored age limit result
                sharedPreferencesData.getAgeLimitPassed() ?: false
            }

            isAgeRestrictionMet
        }
    }
}
