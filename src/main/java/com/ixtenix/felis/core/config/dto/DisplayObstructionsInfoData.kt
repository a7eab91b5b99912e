/*
 * Holds the obstruction settings: an override flag, a list of obstructions and an orientation
 * string, all required and non-null.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DisplayObstructionsInfoData(
    @Json(name = "oA") val overrideApi: Boolean,
    @Json(name = "os") val obstructions: List<DisplayObstructionData>,
    @Json(name = "o") val orientation: String,
)
