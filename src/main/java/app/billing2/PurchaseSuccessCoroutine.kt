/*
 * Completes a successful or pending purchase. It closes the navigator, saves the purchase with its
 * product type and stored payload, and logs an analytics event only if saving succeeded. On any
 * failure it writes a debug log instead. The stored payload is cleared last on both outcomes.
 */
package app.billing2

import app.billing.event.OnBuyPendingEvent
import app.billing.event.OnBuySuccessfulEvent
import billing.iap.model.InAppPurchase
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.BillingCore
import felis.provider.Logs

internal suspend fun onPurchaseSuccess(
        billingCore: BillingCore,
        inAppPurchase: InAppPurchase
) {
    billingCore.navigator.onClose()

    val dbSavePurchaseResult = runCatching {
        // An unknown product id throws here, which marks the save as failed so no analytics event
        // is sent.
        val inAppProductType = billingCore.productRepository.getProduct(inAppPurchase.productId)?.type ?: run {
            throw Exception("product not found for purchase '$inAppPurchase'")
        }

        val payload = billingCore.preferences.getPayload(inAppPurchase.productId)
        billingCore.purchaseRepository.savePurchase(inAppPurchase, inAppProductType, payload)
    }

    if (dbSavePurchaseResult.isSuccess) {
        val trackingAppApi = billingCore.analytics

        // A missing transaction id is reported as an empty receipt.
        val receipt = inAppPurchase.transactionId ?: ""
        // Pending purchases log a pending event, while every other state logs a successful buy.
        if (inAppPurchase.state == Purchase.PurchaseState.Pending) {
            trackingAppApi.logEventIfActive(
                    OnBuyPendingEvent(
                            inAppPurchase.productId,
                            receipt
                    )
            )
        } else {
            trackingAppApi.logEventIfActive(
                    OnBuySuccessfulEvent(inAppPurchase.productId, receipt)
            )
        }
    }

    dbSavePurchaseResult.onFailure {
        Logs.getLogger().debug(BillingLog.billingMarker, "SQL failed to insert product: {}", inAppPurchase.productId)
    }

    // Runs after either outcome, but the preferences remove the entry only if it belongs to this
    // product id.
    billingCore.preferences.clearPurchase(inAppPurchase.productId)
}
