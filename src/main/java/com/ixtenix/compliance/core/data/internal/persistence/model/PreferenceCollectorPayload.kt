/*
 * Holds the payload found under "p" in PreferenceCollectorData, with a short JSON key for each
 * property. Any key may be missing when reading; a missing one takes the default given here, which
 * is null for everything except the module version. subjectPreferences is a var, so the map can be
 * replaced after construction.
 */
package com.ixtenix.compliance.core.data.internal.persistence.model

import com.ixtenix.compliance.core.data.internal.persistence.model.tcf.GlobalVendorList
import com.ixtenix.compliance.core.data.internal.persistence.model.tcf.NonIabVendor
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PreferenceCollectorPayload(
    @Json(name = "aR") val activeRegulation: Regulations? = null,
    @Json(name = "cMV") val complianceModuleVersion: String = "2.6.1",
    @Json(name = "sPC") val subjectPreferenceCollectors: List<SubjectPreferenceCollector>? = null,
    @Json(name = "sP") var subjectPreferences: Map<String, SubjectPreference>? = null,
    @Json(name = "cC") val complianceChecks: List<ComplianceCheck>? = null,
    @Json(name = "nonIAB") val nonIabVendors: List<NonIabVendor>? = null,
    @Json(name = "lS") val localStorage: Map<String, Any>? = null,
    @Json(name = "gvl") val globalVendorList: GlobalVendorList? = null,
    @Json(name = "sPCID") val selectedPreferenceCollectorId: String? = null,
)
