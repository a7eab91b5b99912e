/*
 * Adapts stored purchase fields to the billing API Purchase interface. isAcknowledged and
 * isAutoRenewing are derived from other flags.
 */
package billing.iap.model

import com.ixtenix.felis.billing.api.Purchase

data class PurchaseImpl
(
    override val state: Purchase.PurchaseState,
    override val verificationData: Purchase.PurchaseVerificationData?,
    val isConfirmed: Boolean,
    val isPromotional: Boolean,
    override val transactionId: String,
) : Purchase {
    override val isAcknowledged get() = isPromotional
    override val isAutoRenewing get() = isConfirmed
}
