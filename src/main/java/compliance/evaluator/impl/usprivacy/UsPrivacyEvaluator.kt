package compliance.evaluator.impl.usprivacy

import f.e.b.b.k.b.d.keys.ComplianceStorage
import f.e.b.b.k.b.d.keys.UsPrivacyKey
import com.ixtenix.compliance.core.checker.evaluator.Evaluator
import com.ixtenix.compliance.core.data.internal.persistence.model.EvaluatorInfo

class UsPrivacyEvaluator(val sharedPreferencesData: ComplianceStorage) : Evaluator {
    /**
     * The info argument is ignored; the result depends only on the stored US privacy string, which
     * is read again on every call.
     */
    override fun evaluate(info: EvaluatorInfo?): Boolean {
        val usPrivacyString = sharedPreferencesData.getString(UsPrivacyKey.IAB_US_PRIVACY_STRING.key)
        // Passes only when a US privacy string is stored and its characters 1 to 3 are 'Y', 'N', 'N'
        return usPrivacyString != null && usPrivacyString.length >= 4 &&
                usPrivacyString[1] == 'Y' &&
                usPrivacyString[2] == 'N' &&
                usPrivacyString[3] == 'N'
    }
}
