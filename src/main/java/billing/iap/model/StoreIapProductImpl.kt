/*
 * Adapts store product data to ProductDetails, so callers see store fields through the interface's
 * names.
 */
package billing.iap.model

import felis.billing.impl.ProductDetails
import com.ixtenix.felis.billing.api.InAppProduct
import com.ixtenix.felis.billing.api.Purchase

data class StoreIapProductImpl(
    override val productId: String,
    override val type: InAppProduct.InAppProductType,
    override val formattedPrice: String,
    val price: Double?,
    val formattedIntroductoryPrice: String?,
    val introductoryPrice: Double?,
    val currencyId: String?,
    override val purchase: Purchase?,
) : ProductDetails {
    /**
     * originalPrice, currencyCode, description and discountedPrice are getters over price,
     * currencyId, formattedIntroductoryPrice and introductoryPrice, and any of them can be null.
     */
    override val originalPrice get() = price
    override val currencyCode get() = currencyId
    override val description get() = formattedIntroductoryPrice
    override val discountedPrice get() = introductoryPrice
}
