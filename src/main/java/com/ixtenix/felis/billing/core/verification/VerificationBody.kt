package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.JsonClass

/**
 * Body of the receipt verification request; null values are left out.
 */
@JsonClass(generateAdapter = true)
data class VerificationBody(
    val applicationId: String,
    val isTestSandbox: Boolean,
    val connectionTimestamp: Long,
    val token: String,
    val productId: String,
    val orderId: String?,
    val price: String?,
    val priceCurrencyCode: String?,
    val currency: String?,
    val purchaseToken: String?,
    val packageName: String?,
)
