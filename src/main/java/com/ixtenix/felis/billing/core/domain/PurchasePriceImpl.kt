package com.ixtenix.felis.billing.core.domain

import com.ixtenix.felis.billing.api.Purchase
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Price of a verified purchase; the amount has meaning only together with its currency.
 */
@JsonClass(generateAdapter = true)
data class PurchasePriceImpl(
    @Json(name = "price") val price: Double,
    @Json(name = "currency") val currency: String,
) : Purchase.PurchaseVerificationData.PriceInfo {
    override val priceAmount: Double get() = price
    override val currencyCode: String get() = currency
}
