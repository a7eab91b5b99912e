package compliance.evaluator.factory

import f.e.b.b.k.b.d.keys.ComplianceStorage
import com.ixtenix.compliance.core.checker.evaluator.Evaluator
import com.ixtenix.compliance.core.data.internal.persistence.model.Evaluators
import compliance.evaluator.impl.AgeLimitEvaluator
import compliance.evaluator.impl.maskbit.MaskBitEvaluator
import compliance.evaluator.impl.usprivacy.UsPrivacyEvaluator

/**
 * Factory for creating Evaluator instances based on a given type.
 * Dependencies are passed as parameters, so the factory holds no state.
 */
class EvaluatorFactory {

    /**
     * Creates an evaluator of the given type using the provided data sources and context.
     *
     * @param desiredEvaluator Identifies the type of evaluator to be created (TCF_AGE, AGE, or CCPA_PRIVACY)
     * @param sharedPreferencesData Provides access to persisted user consent or compliance data
     * @param context Contains optional runtime parameters (e.g. TCF consent mask bit string and bit index)
     * @return A configured Evaluator instance
     * @throws EvaluatorException if required context parameters for the evaluator type are missing
     */
    fun provideEvaluator(
        desiredEvaluator: Evaluators,
        sharedPreferencesData: ComplianceStorage,
        context: EvaluatorContext = EvaluatorContext()
    ): Evaluator = when (desiredEvaluator) {
        // Both context values must be set; a missing one throws EvaluatorException instead of
        // falling back to a default.
        Evaluators.TCF_AGE -> {
            val maskBitString = context.tcfConsentMaskBitString
                ?: throw EvaluatorException("Missing tcfConsentMaskBitString")
            val bitIndex = context.tcfConsentBitIndex
                ?: throw EvaluatorException("Missing tcfConsentBitIndex")
            // Each call builds a new evaluator, so it sees the mask string exactly as passed in
            // this context.
            MaskBitEvaluator(maskBitString, bitIndex)
        }

        // AGE and CCPA_PRIVACY read storage inside evaluate and ignore the context.
        Evaluators.AGE -> AgeLimitEvaluator(sharedPreferencesData)
        Evaluators.CCPA_PRIVACY -> UsPrivacyEvaluator(sharedPreferencesData)
    }
}
