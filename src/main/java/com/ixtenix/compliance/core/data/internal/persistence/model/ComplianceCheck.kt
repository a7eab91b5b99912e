/*
 * Describes one compliance check in its JSON form: a required id plus a protected-mode flag,
 * evaluator list, parameters and two nullable vendor collections, each with a default used when
 * its key is absent.
 */
package com.ixtenix.compliance.core.data.internal.persistence.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ComplianceCheck(
    @Json(name = "id")
    val id: ComplianceChecks,
    @Json(name = "pM")
    val protectedMode: Boolean = false,
    @Json(name = "eL")
    val evaluatorList: List<EvaluatorInfo> = emptyList(),
    @Json(name = "p")
    val parameters: Map<String, String> = emptyMap(),
    @field:Json(name = "")
    val vendorThirdPartyVendors: Map<String, List<String>>? = null,
    @field:Json(name = "")
    val sanGateFlags: List<ThirdPartyVendor>? = null
)
