/*
 * Holds the store's view of one in-app purchase, before it is mapped to storage.
 */
package billing.iap.model

import com.ixtenix.felis.billing.api.Purchase

data class InAppPurchase(
    val productId: String,
    val transactionId: String?,
    val token: String,
    val state: Purchase.PurchaseState,
    val isPromotional: Boolean = false,
    val custom: String? = null,
)
