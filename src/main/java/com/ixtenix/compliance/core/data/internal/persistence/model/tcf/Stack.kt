package com.ixtenix.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A stack combines purposes and special features.
 * @property name The name of the stack
 * @property description The description of the stack
 * @property purposes The purposes of the stack
 * @property specialFeatures The special features of the stack
 */
@JsonClass(generateAdapter = true)
data class Stack(
    @Json(name = "id")
    val id: Int,
    @Json(name = "purposes")
    val purposes: List<Int> = emptyList(),
    @Json(name = "specialFeatures")
    val specialFeatures: List<Int> = emptyList(),
    @Json(name = "name")
    val name: String? = null,
    @Json(name = "description")
    val description: String? = null,
)
