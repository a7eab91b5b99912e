package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

/**
 * Both timestamps are required longs, and nothing here checks that the start comes before the end.
 */
@JsonClass(generateAdapter = true)
data class PlayInterval(
    /**
     * Interval start timestamp
     */
    val startTimestamp: Long,
    /**
     * Interval end timestamp
     */
    val endTimestamp: Long
)
