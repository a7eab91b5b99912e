package compliance.core.state

/**
 * Exception class which can be thrown in RetryUtils#retryWithBackoff
 * Type is used to differentiate between different types of failures.
 *
 * @property message describing the failure
 * @property type to differentiate the reasons for failure
 * @property cause of the failure, if any
 */
class RetryException : Exception {
    /**
     * Set by both constructors, so every RetryException carries a failure type.
     */
    val type: RetryFailureType

    /**
     * Exceptions with no cause, for RetryUtils#retryWithBackoff
     *
     * @property message describing the failure
     * @property type to differentiate the reasons for failure
     */
    constructor(message: String, type: RetryFailureType) : super(message) {
        // Used for MAX_RETRIES, where there is no single underlying exception.
        this.type = type
    }

    /**
     * Exceptions with cause, for RetryUtils#retryWithBackoff
     *
     * @property message describing the failure
     * @property type to differentiate the reasons for failure
     * @property cause of the failure
     */
    constructor(
        message: String,
        type: RetryFailureType,
        cause: Throwable,
    ) : super(
        message,
        cause,
    ) {
        // Used for ERROR_STATUS_CODE, keeping the HttpException as cause so its status code stays
        // reachable.
        this.type = type
    }
}
