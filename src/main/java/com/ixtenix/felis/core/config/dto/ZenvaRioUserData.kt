package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * User data used by the anti-addiction feature.
 *
 * How it works: A data class deserialized by Moshi.
 *
 * @property gapiPlayerId The GAPI player ID.
 * @property ageGroup The user's age group.
 */
@JsonClass(generateAdapter = true)
data class ZenvaRioUserData(
    @Json(name = "") val gapiPlayerId: String,
    @Json(name = "uAG") val ageGroup: String,
)
