/*
 * Pairs the server's accepted flag with an optional price.
 */
package com.ixtenix.felis.billing.core.domain

import com.ixtenix.felis.billing.api.Purchase
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Result of a server verification, stored with the purchase.
 */
@JsonClass(generateAdapter = true)
data class PurchaseVerificationDataImpl(
    @Json(name = "isVerified") override val isVerified: Boolean,
    @Json(name = "price") val price: PurchasePriceImpl?,
) : Purchase.PurchaseVerificationData {
    /**
     * Exposes the concrete price through the interface type; null when no price came back.
     */
    override val purchasePrice: Purchase.PurchaseVerificationData.PriceInfo? get() = price
}
