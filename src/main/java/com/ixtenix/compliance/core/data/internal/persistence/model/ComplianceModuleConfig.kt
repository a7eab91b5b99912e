/*
 * Holds the module's configuration: the active regulation, a version string, preference
 * collectors, a map of subject preferences and compliance checks. Moshi stores them under short
 * JSON keys, and every property has a default, so absent keys still yield an object.
 */
package com.ixtenix.compliance.core.data.internal.persistence.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ComplianceModuleConfig(
    @Json(name = "aR") val activeRegulation: Regulations? = null,
    /**
     * Compliance Module version
     */
    @Json(name = "cMV") val complianceModuleVersion: String = "2.6.1",
    @Json(name = "sPC") val subjectPreferenceCollectors: List<SubjectPreferenceCollector>? = null,
    /**
     * Map of Subject Preferences
     */
    @Json(name = "sP") var subjectPreferences: Map<String, SubjectPreference>? = null,
    @Json(name = "cC") val complianceChecks: List<ComplianceCheck>? = null
)
