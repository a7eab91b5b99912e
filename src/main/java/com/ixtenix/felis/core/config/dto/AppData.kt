package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * App-specific information deserialized by Moshi.
 *
 * @property installerPackageName The installer package name.
 * @property certificateFingerprint The certificate fingerprint, may be null.
 */
@JsonClass(generateAdapter = true)
data class AppData(
    @Json(name = "iPN") val installerPackageName: String,
    @Json(name = "cF") val certificateFingerprint: String?,
)
