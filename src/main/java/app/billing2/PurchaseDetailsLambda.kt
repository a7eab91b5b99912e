/*
 * Function object that, applied to a purchase listener, reports a Purchased event with the held
 * product details and purchase. It can be passed wherever a listener action is expected.
 */
package app.billing2

import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.api.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import felis.billing.impl.PurchaseEvent

class PurchaseDetailsLambda(
    private val inAppProductDetails: InAppProductDetails,
    private val inAppPurchase: Purchase
) : (Billing.PurchaseListener) -> Unit {
    override fun invoke(listener: Billing.PurchaseListener) {
        listener.onPurchase(PurchaseEvent.Purchased(
            inAppProductDetails,
            inAppPurchase
        ))
    }
}
