/*
 * Pairs two required strings, from and to, for Moshi JSON mapping.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Transition(
    val from: String,
    val to: String
)
