/*
 * Holds one required Long, loadFailDelay, for Moshi JSON mapping.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Rewarded(
    val loadFailDelay: Long
)
