package com.ixtenix.felis.core.config.dto

import f.f.a.Json
import f.f.a.JsonClass

@JsonClass(generateAdapter = true)
data class GameTimeRuleData(
    @Json(name = "d")
    val date: Long,
    @Json(name = "")
    val maxInGameTimeMinutes: Int?,
    @Json(name = "pIs")
    val playIntervals: List<PlayIntervalData>
)
