package com.ixtenix.felis.billing.core.verification

import f.f.a.Json
import f.f.a.JsonClass

/**
 * responseCode is required, but rVD may be absent or null.
 */
@JsonClass(generateAdapter = true)
internal data class VerificationResponse(
    @Json(name = "responseCode")
    val responseCode: Int,
    @Json(name = "rVD")
    val verificationData: VerificationData?,
)
