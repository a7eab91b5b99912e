package com.ixtenix.felis.billing.core.domain

import com.ixtenix.felis.billing.api.InAppProduct
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Store details of a product: the formatted and numeric price, the introductory (billing) price of
 * a subscription when there is one, and the currency.
 */
@JsonClass(generateAdapter = true)
data class InAppProductDetails(
    @Json(name = "productId") override val productId: String,
    @Json(name = "type") override val type: InAppProduct.InAppProductType,
    @Json(name = "formattedPrice") val formattedPrice: String,
    @Json(name = "price") val price: Double?,
    @Json(name = "formattedIntroductoryPrice") val formattedIntroductoryPrice: String?,
    @Json(name = "introductoryPrice") val introductoryPrice: Double?,
    @Json(name = "priceCurrencyCode") val priceCurrencyCode: String?,
) : InAppProduct {
    val id: String get() = productId
    val currencyId: String? get() = priceCurrencyCode
}
