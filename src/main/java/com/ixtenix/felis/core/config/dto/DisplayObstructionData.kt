package com.ixtenix.felis.core.config.dto

import f.f.a.Json
import f.f.a.JsonClass

@JsonClass(generateAdapter = true)
data class DisplayObstructionData(
    @Json(name = "r") val rectangle: String,
    @Json(name = "t") val transparent: Boolean,
)
