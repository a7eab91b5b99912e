/*
 * Closed family of purchase events, each carrying the product it concerns, so a when over
 * PurchaseEvent can cover every subtype.
 */
package felis.billing.impl

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase

sealed class PurchaseEvent(
    val product: InAppProduct
) {

    class Pending(product: InAppProduct, val purchase: Purchase) : PurchaseEvent(product)

    /**
     * reason is either the Empty object or an Error holding the throwable.
     */
    class Failed(product: InAppProduct, val reason: PurchaseResult) : PurchaseEvent(product)

    /**
     * The details object is passed up as the product, which works because ProductDetails extends
     * InAppProduct.
     */
    class DetailsLoaded<T : ProductDetails>(val details: T, val purchase: Purchase) :
        PurchaseEvent(details)

    class Refunded(product: InAppProduct, val purchase: Purchase, val twoStep: Boolean) :
        PurchaseEvent(product)

    class Cancelled(product: InAppProduct, val purchase: Purchase) :
        PurchaseEvent(product)

    class Consumed(product: InAppProduct, val purchase: Purchase) :
        PurchaseEvent(product)

    class Purchased(product: InAppProduct, val purchase: Purchase) :
        PurchaseEvent(product)

    class Acknowledged(product: InAppProduct, val purchase: Purchase, val twoStep: Boolean) :
        PurchaseEvent(product)

    class Restored(product: InAppProduct, val purchase: Purchase) : PurchaseEvent(product)

}
