/*
 * Holds an optional Long loadWaitTime, which may be null.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Splash(
    val loadWaitTime: Long?
)
