package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Verification details of the response (rVD): the receipt's price and currency, when known.
 */
@JsonClass(generateAdapter = true)
data class VerificationData(
    @Json(name = "receipt")
    val receipt: VerificationReceipt?,
)
