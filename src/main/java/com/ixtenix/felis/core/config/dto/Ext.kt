package com.ixtenix.felis.core.config.dto

import f.f.a.Json
import f.f.a.JsonClass

@JsonClass(generateAdapter = true)
data class Ext(
    @Json(name = "ps")
    val popupSettings: List<PopupSettings>? = null
)
