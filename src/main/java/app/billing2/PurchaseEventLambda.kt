/*
 * Function object that reports a DetailsLoaded event to a purchase listener. It converts the held
 * product details, combined with the database purchase, and the purchase itself into the event's
 * API types.
 */
package app.billing2

import app.utils.toApiPurchase
import app.utils.toProductDetails
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails
import felis.billing.impl.PurchaseEvent

class PurchaseEventLambda(
    private val inAppProductDetails: InAppProductDetails,
    private val purchase: Purchase
) : (Billing.PurchaseListener) -> Unit {
    override fun invoke(listener: Billing.PurchaseListener) {
        // Both conversions run again on each invoke, once per listener the lambda is applied to.
        listener.onPurchase(
             PurchaseEvent.DetailsLoaded(
                 details = inAppProductDetails.toProductDetails(
                     purchase
                 ),
                 purchase = purchase.toApiPurchase()
             )
        )
    }

}
