/*
 * Holds one stored purchase as an immutable value, with Moshi mapping each property to a short
 * JSON key; id defaults to 0, and transactionId, payload, verificationData and custom may be null.
 */
package com.ixtenix.felis.billing.core.database

import app.billing.storage.PurchaseState
import app.billing.storage.VerificationState
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter set, Moshi looks up PurchaseJsonAdapter for this type instead of reflecting
 * on its properties.
 */
@JsonClass(generateAdapter = true)
data class Purchase(
    @field:Json(name = "id") val id: Long = 0,
    @field:Json(name = "pId") val productId: String,
    @field:Json(name = "tId") val transactionId: String?,
    @field:Json(name = "t") val token: String,
    @field:Json(name = "p") val payload: String?,
    @field:Json(name = "prS") val processorState: PurchaseState,
    @field:Json(name = "vS") val verificationState: VerificationState,
    @field:Json(name = "vD") val verificationData: PurchaseVerificationDataImpl?,
    @field:Json(name = "iP") val isPromotional: Boolean,
    @field:Json(name = "c") val custom: String?
) {
    companion object
}
