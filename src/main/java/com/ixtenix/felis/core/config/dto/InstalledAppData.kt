/*
 * Configuration JSON record for an installed app: a required id and an optional build name.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InstalledAppData(
    @Json(name = "id")
    val id: String,
    @Json(name = "b")
    val buildName: String?
)
