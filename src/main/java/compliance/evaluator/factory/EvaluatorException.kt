/*
 * Unchecked exception that EvaluatorFactory throws when TCF_AGE lacks its mask string or bit
 * index.
 */
package compliance.evaluator.factory

class EvaluatorException(message: String) : RuntimeException(message)
