package com.ixtenix.felis.billing.core.verification

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Money the user has spent, in the requested app (mSIRA) and in all apps (mSIAAs); both required.
 */
@JsonClass(generateAdapter = true)
data class VerificationPurchaseInfo(
    @Json(name = "mSIRA")
    val moneySpentInRequestedApp: Double,
    @Json(name = "mSIAAs")
    val moneySpentInAllApps: Double,
)
