/*
 * Immutable ad inventory outcome serialized to JSON. Because of NON_NULL inclusion, null fields
 * are left out, so InventoryResult("done") yields only a result key. The secondary constructors
 * leave the unset fields null.
 */
package com.ixtenix.engine.inventory

import androidx.annotation.Keep
import app.util.Util.ObjToJSONString
import org.codehaus.jackson.map.annotate.JsonSerialize

@Keep
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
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
        // Serializes with the NON_NULL rule above.
        return ObjToJSONString(this)
    }
}
