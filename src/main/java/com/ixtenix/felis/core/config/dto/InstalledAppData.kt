package com.ixtenix.felis.core.config.dto

import f.f.a.Json
import f.f.a.JsonClass

@JsonClass(generateAdapter = true)
data class InstalledAppData(
    @Json(name = "id")
    val id: String,
    @Json(name = "b")
    val buildName: String?
)
