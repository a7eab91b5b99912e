/*
 * Groups an age group type, two price limits, a minute limit and a list of GameTimeRule entries.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ZenvaRioMode(
    val ageGroupType: String,
    val maxIapPrice: Double,
    val maxMonthlyExpenditure: Double,
    val maxInGameTimeMinutes: Int,
    val gameTimeRules: List<GameTimeRule>
)
