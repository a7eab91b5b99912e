/*
 * Holds an optional httpGetLimit read from JSON, which is null when the key is absent.
 */
package com.ixtenix.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Overflow(
    @field:Json(name = "httpGetLimit")
    public val httpGetLimit: Int? = null
)
