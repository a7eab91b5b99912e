package com.ixtenix.compliance.core.data.internal.persistence.model

/**
 * An evaluator a check or collector depends on, with its parameters (e.g. "AGE_LIMIT").
 */
data class EvaluatorInfo(
    val evaluator: Evaluators,
    val parameters: Map<String, String>? = null
)
