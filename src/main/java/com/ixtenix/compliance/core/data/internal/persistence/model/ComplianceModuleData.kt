/*
 * Bundles the configuration, the global vendor list and an optional non-IAB vendor list for JSON
 * persistence. The first two default to default-constructed instances, and all three properties
 * are mutable.
 */
package com.ixtenix.compliance.core.data.internal.persistence.model

import com.ixtenix.compliance.core.data.internal.persistence.model.tcf.GlobalVendorList
import com.ixtenix.compliance.core.data.internal.persistence.model.tcf.NonIabVendor
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ComplianceModuleData(
    @Json(name = "cMC") var config: ComplianceModuleConfig = ComplianceModuleConfig(),
    @Json(name = "gvl") var globalVendorList: GlobalVendorList = GlobalVendorList(),
    @Json(name = "nonIab") var nonIabVendorList: List<NonIabVendor>? = null
)
