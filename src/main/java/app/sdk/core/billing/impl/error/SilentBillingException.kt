package app.sdk.core.billing.impl.error

/**
 * A billing failure that is passed on to the caller without being logged to analytics.
 */
class SilentBillingException(message: String? = null) : Exception(message)
