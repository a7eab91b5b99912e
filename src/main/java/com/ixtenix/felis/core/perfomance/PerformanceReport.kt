/*
 * Holds one performance measurement with build and device details; Moshi maps each property to the
 * short JSON key given in its @Json annotation.
 */
package com.ixtenix.felis.core.perfomance

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PerformanceReport(
    @field:Json(name = "a")
    val loadTimeMs: Float,
    @field:Json(name = "iFl")
    val isFirstLaunch: Boolean,
    @field:Json(name = "oV")
    val osVersion: String,
    @field:Json(name = "bN")
    val buildNumber: String,
    @field:Json(name = "bT")
    val buildType: String,
    @field:Json(name = "dM")
    val deviceModel: String,
)
