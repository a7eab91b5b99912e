/*
 * Runnable that sends a Cancelled purchase event for the held product and purchase to the
 * notifier's purchase listeners when run.
 */
package app.billing2

import app.util.forEachSynchronized
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import felis.billing.impl.PurchaseEvent

internal class ProductNotifyRunnable(
    private val purchaseNotifier: PurchaseNotifier,
    private val inAppProduct: InAppProduct,
    private val inAppPurchase: Purchase
) : Runnable {
    override fun run() {
        // Each listener receives its own Cancelled event built from the same product and purchase.
        purchaseNotifier.purchaseListeners.forEachSynchronized {
            it.onPurchase(
                 PurchaseEvent.Cancelled(
                     product = inAppProduct,
                     purchase = inAppPurchase
                 )
            )
        }
    }
}
