package com.ixtenix.felis.billing.core.verification

import f.f.a.JsonClass
import f.f.a.Json

/**
 * Both fields are nullable, so a missing or null key decodes to null.
 */
@JsonClass(generateAdapter = true)
internal data class VerificationReceipt(
    @Json(name = "currency")
    val currency: String?,
    @Json(name = "price")
    val price: Double?
)
