package felis.billing.impl

import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase

interface ProductDetails : InAppProduct {
    val purchase: Purchase?
    val formattedPrice: String
    /**
     * Only formattedPrice is guaranteed. Any of these other fields may be null.
     */
    val currencyCode: String?
    val discountedPrice: Double?
    val originalPrice: Double?
    val description: String?

    /**
     * What the purchase costs: the discounted (introductory) price when there is one.
     */
    fun cost(): Double? = discountedPrice ?: originalPrice
}
