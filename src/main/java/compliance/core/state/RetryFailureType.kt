package compliance.core.state

/**
 * RetryFailureType is used to differentiate the reasons for which RetryUtils#retryWithBackoff
 * has failed.
 * ERROR_STATUS_CODE is used for 4xx (except 429) which are considered not retryable.
 * MAX_RETRIES when the above function has failed specified times to execute the retryable block
 * OTHER fails other than the above cases
 */
enum class RetryFailureType {
    /**
     * Thrown right away with the HttpException as cause; 429 is retried instead.
     */
    ERROR_STATUS_CODE,
    MAX_RETRIES,
    OTHER,
}
