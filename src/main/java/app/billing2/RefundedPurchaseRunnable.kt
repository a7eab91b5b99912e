/*
 * Runnable that sends a Refunded purchase event for the held product and purchase to the
 * notifier's purchase listeners when run.
 */
package app.billing2

import app.util.forEachSynchronized
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import felis.billing.impl.PurchaseEvent

internal class RefundedPurchaseRunnable(
    private val purchaseNotifier: PurchaseNotifier,
    private val inAppProduct: InAppProduct,
    private val inAppPurchase: Purchase,
    private val isAutoRestored: Boolean
) : Runnable {
    override fun run() {
        // The event's twoStep flag takes the isAutoRestored value given at construction.
        purchaseNotifier.purchaseListeners.forEachSynchronized { purchaseListener ->
            purchaseListener.onPurchase(PurchaseEvent.Refunded(
                product = inAppProduct,
                purchase = inAppPurchase,
                twoStep = isAutoRestored
            ))
        }
    }
}
