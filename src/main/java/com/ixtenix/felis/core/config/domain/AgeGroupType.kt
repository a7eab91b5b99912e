/*
 * Moshi model for an age range in which id, minAge and maxAge are all required.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
data class AgeGroupType(
    val id: String,
    val minAge: Int,
    val maxAge: Int,
)
