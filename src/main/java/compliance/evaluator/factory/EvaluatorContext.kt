/*
 * Optional inputs for EvaluatorFactory; only TCF_AGE needs both, and it throws if either is null.
 */
package compliance.evaluator.factory

data class EvaluatorContext(
    val tcfConsentMaskBitString: String? = null,
    val tcfConsentBitIndex: Int? = null
)
