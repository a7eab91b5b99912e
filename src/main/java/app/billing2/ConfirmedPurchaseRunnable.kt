/*
 * When run, wraps the stored product, purchase and success flag in an Acknowledged event and sends
 * it to each purchase listener registered on the host.
 */
package app.billing2

import app.util.forEachSynchronized
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import felis.billing.impl.PurchaseEvent

internal class ConfirmedPurchaseRunnable(
    private val host: PurchaseNotifier,
    private val product: InAppProduct,
    private val purchase: Purchase,
    private val success: Boolean,
) : Runnable {
    override fun run() {
        // Delivery happens on whatever thread calls run, and every listener gets the same success
        // flag that was fixed when this runnable was built.
        host.purchaseListeners.forEachSynchronized { listener: Billing.PurchaseListener ->
            listener.onPurchase(
                PurchaseEvent.Acknowledged(product, purchase, success)
            )
        }
    }

}
