package com.ixtenix.compliance.core.checker.evaluator

import com.ixtenix.compliance.core.data.internal.persistence.model.EvaluatorInfo

/**
 * One rule a compliance check depends on; info carries the rule's parameters from the config.
 */
interface Evaluator {
    fun evaluate(info: EvaluatorInfo? = null): Boolean
}
