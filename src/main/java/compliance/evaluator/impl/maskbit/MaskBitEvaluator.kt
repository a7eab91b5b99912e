package compliance.evaluator.impl.maskbit

import com.ixtenix.compliance.core.checker.evaluator.Evaluator
import com.ixtenix.compliance.core.data.internal.persistence.model.EvaluatorInfo

class MaskBitEvaluator(val maskBitString: String, val bitIndex: Int) : Evaluator {

    override fun evaluate(info: EvaluatorInfo?): Boolean {
        // If the string is too short to contain the target index then return false
        if (maskBitString.length <= bitIndex) {
            return false
        }
        // The index is zero-based and only '1' passes: mask "0100" passes for index 1 and fails
        // for index 0.
        return maskBitString[bitIndex] == '1'
    }
}
