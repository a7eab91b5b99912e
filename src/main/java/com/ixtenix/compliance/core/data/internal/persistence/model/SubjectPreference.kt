/*
 * Stored preference entry with keys "v", "t" and "r"; only the result has a default, which is
 * null.
 */
package com.ixtenix.compliance.core.data.internal.persistence.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubjectPreference(
    @Json(name = "v") val version: String,
    @Json(name = "t") val timestamp: Long,
    @Json(name = "r") var result: Map<String, Any?>? = null,
)
