/*
 * When run, sends a Pending event for the stored product and purchase to each purchase listener
 * registered on the host.
 */
package app.billing2

import app.util.forEachSynchronized
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import felis.billing.impl.PurchaseEvent

internal class PurchaseRunnable(
    private val host: PurchaseNotifier,
    private val product: InAppProduct,
    private val purchase: Purchase,
) : Runnable {
    override fun run() {
        // No extra state is carried; each listener receives a new Pending event built from the
        // same product and purchase.
        host.purchaseListeners.forEachSynchronized { listener: Billing.PurchaseListener ->
            listener.onPurchase(
                PurchaseEvent.Pending(product, purchase)
            )
        }
    }

}
