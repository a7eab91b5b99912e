package com.ixtenix.compliance.core.data.internal.persistence.model

/**
 * The evaluators EvaluatorFactory provides.
 */
enum class Evaluators {
    AGE,
    CCPA_PRIVACY,
    TCF_AGE
}
