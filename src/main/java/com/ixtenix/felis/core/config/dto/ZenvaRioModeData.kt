package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

/**
 * One anti-addiction mode as the backend sends it (read by ZenvaRioModeDataJsonAdapter).
 */
@JsonClass(generateAdapter = true)
data class ZenvaRioModeData(
    val ageGroupType: String,
    val maxIapPrice: Double,
    val maxMonthlyExpenditure: Double,
    val maxInGameTimeMinutes: Int,
    val gameTimeRules: List<GameTimeRuleData>,
)
