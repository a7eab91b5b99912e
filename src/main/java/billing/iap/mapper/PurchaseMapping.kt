/*
 * Converts a store-reported purchase into a database Purchase row, merging it with a previously
 * stored row when one is given.
 */
package billing.iap.mapper

import billing.iap.model.InAppPurchase
import app.billing.storage.PurchaseState
import app.billing.storage.VerificationState
import com.ixtenix.felis.billing.core.database.Purchase

/**
 * With no stored row, id is 0, the payload comes from fallbackPayload and verification starts
 * Unverified.
 */
fun InAppPurchase.mapToPurchase(
    fallbackPayload: String?,
    purchase: Purchase? = null,
) = Purchase(
    id = purchase?.id ?: 0,
    productId = productId,
    transactionId = transactionId,
    token = token,
    payload = purchase?.payload ?: fallbackPayload,
    processorState = when {
        // Only a missing or still-pending stored record takes its state from the store, so a
        // stored BuyPending becomes BuyCompleted once any non-Pending state arrives; settled
        // stored states are kept.
        purchase == null || purchase.processorState == PurchaseState.BuyPending -> {
            when (state) {
                com.ixtenix.felis.billing.api.Purchase.PurchaseState.Pending -> PurchaseState.BuyPending
                else -> PurchaseState.BuyCompleted
            }
        }

        else -> purchase.processorState
    },
    verificationState = purchase?.verificationState ?: VerificationState.Unverified,
    verificationData = purchase?.verificationData,
    isPromotional = isPromotional,
    custom = custom,
)
