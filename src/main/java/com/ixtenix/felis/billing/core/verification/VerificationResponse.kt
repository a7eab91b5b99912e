/*
 * Verification result with a required integer responseCode and optional data under the key rVD.
 */
package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerificationResponse(
    @Json(name = "responseCode")
    val responseCode: Int,
    @Json(name = "rVD")
    val verificationData: VerificationData?,
)
