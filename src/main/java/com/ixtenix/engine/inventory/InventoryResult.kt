package com.ixtenix.engine.inventory

import androidx.annotation.Keep
import app.util.Util.ObjToJSONString
import r.b.a.t.l0.g

/**
 * Optional fields default to null, and the secondary constructors below leave them null.
 */
@Keep
@g(include = g.a.NON_NULL)
data class InventoryResult(
    val result: String,
    val adProvider: String? = null,
    val reward: Boolean? = null
) {
    constructor(resultType: String) : this(resultType, null, null)

    constructor(result: String, adProviderId: String) : this(result, adProviderId, null)

    override fun toString(): String {
        return "InventoryResult(result=${result}" +
                ", adProvider=${adProvider}" +
                ", reward=${reward})"
    }

    fun toJsonString(): String {
        return ObjToJSONString(this)
    }
}
