package com.ixtenix.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A purpose of data processing.
 * @property description A description of the purpose
 */
@JsonClass(generateAdapter = true)
data class Purpose(
    @Json(name = "id")
    val id: Int,
    @Json(name = "name")
    val name: String,
    @Json(name = "description")
    val description: String? = null,
    @Json(name = "illustrations")
    val illustrations: List<String> = emptyList()
)
