/*
 * Configuration JSON record for a native privacy policy banner, with a required id, title and url.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NativePrivacyPolicyBannerData(
    @Json(name = "id")
    val id: String,
    @Json(name = "t")
    val title: String,
    @Json(name = "u")
    val url: String
)
