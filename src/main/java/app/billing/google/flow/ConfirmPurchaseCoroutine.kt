/*
 * Finishes a completed purchase with the store by consuming or acknowledging its token, depending
 * on the product type, and then reports the outcome through the callback. An exception thrown by
 * either loader call is caught by runCatching and passed to onError rather than escaping
 * confirmPurchase.
 */
package app.billing.google.flow

import app.billing2.BillingCallback
import billing.iap.model.InAppPurchase
import com.ixtenix.felis.billing.api.InAppProduct

class ConfirmPurchaseCoroutine(
    private val product: InAppProduct,
    private val billing: GoogleBilling,
    private val transaction: InAppPurchase,
    private val callback: BillingCallback<Unit>
) {
    suspend fun confirmPurchase() {
        kotlin.runCatching {
            // the first product type is consumed, the next two are acknowledged
            when (product.type.ordinal) {
                1, 2 -> {
                    billing.purchasesLoader.acknowledgePurchase(transaction.token)
                }

                0 -> {
                    billing.purchasesLoader.consumePurchase(transaction.token)
                }

                else -> {
                }
            }
        }.onSuccess {
            callback.onSuccess(Unit)
        }.onFailure { error ->
            callback.onError(error)
        }
    }
}
