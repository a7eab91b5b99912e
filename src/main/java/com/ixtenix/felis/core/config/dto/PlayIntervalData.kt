package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents a play interval given by its start and end hour
 */
@JsonClass(generateAdapter = true)
public data class PlayIntervalData(
    /**
     * Start hour of the interval
     */
    @Json(name = "sH")
    val startHour: String,
    /**
     * End hour of the interval
     */
    @Json(name = "eH")
    val endHour: String
)
