/*
 * Signals a failure in the in-app purchase flow; it carries no message.
 */
package billing.iap.error

class InAppPurchaseException: Exception()
