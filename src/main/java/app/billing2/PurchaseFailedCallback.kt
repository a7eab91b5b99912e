/*
 * When applied to a listener, sends it a Restored event for the stored product and purchase, so it
 * can be passed to a loop over listeners.
 */
package app.billing2

import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase
import felis.billing.impl.PurchaseEvent

class PurchaseFailedCallback(
    private val product: InAppProduct,
    private val purchase: Purchase,
) : Function1<Billing.PurchaseListener, Unit> {
    override fun invoke(listener: Billing.PurchaseListener) {
        listener.onPurchase(PurchaseEvent.Restored(product, purchase))
    }
}
