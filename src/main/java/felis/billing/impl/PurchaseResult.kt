/*
 * Failure reason: the Empty object or an Error holding a throwable.
 */
package felis.billing.impl

sealed class PurchaseResult {

    object Empty : PurchaseResult()

    class Error(val exception: Throwable) : PurchaseResult()

}
