/*
 * Holds a vendor's id, name, consent flag and optional timestamp for JSON. consent defaults to
 * false; timestamp may be null but has no default.
 */
package com.ixtenix.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class NonIabVendor(
    @field:Json(name = "id")
    public val id: String,
    @field:Json(name = "name")
    public val name: String,
    @field:Json(name = "consent")
    public val consent: Boolean = false,
    @field:Json(name = "timestamp")
    public val timestamp: Long?
)
