/*
 * Pairs one product with a PurchaseResult and, when applied to a listener, reports a Failed event
 * that carries that result as its reason.
 */
package app.billing2

import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.InAppProduct
import felis.billing.impl.PurchaseEvent
import felis.billing.impl.PurchaseResult

class ProductEventCallback(
    private val product: InAppProduct,
    private val event: PurchaseResult,
) : Function1<Billing.PurchaseListener, Unit> {
    override fun invoke(listener: Billing.PurchaseListener) {
        // The stored result is passed through as the failure reason, so a single instance can be
        // applied to many listeners in turn.
        listener.onPurchase(
            PurchaseEvent.Failed(
                product = product,
                reason = event,
            )
        )
    }
}
