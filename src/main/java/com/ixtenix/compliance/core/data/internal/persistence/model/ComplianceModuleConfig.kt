package com.ixtenix.compliance.core.data.internal.persistence.model

import f.f.a.q_2
import f.f.a.v

@v(generateAdapter = true)
internal data class ComplianceModuleConfig(
    @q_2(name = "aR") val activeRegulation: Regulations? = null,
    /**
     * Compliance Module version
     */
    @q_2(name = "cMV") val complianceModuleVersion: String = "2.6.1",
    @q_2(name = "sPC") val subjectPreferenceCollectors: List<SubjectPreferenceCollector>? = null,
    /**
     * Map of Subject Preferences
     */
    @q_2(name = "sP") var subjectPreferences: Map<String, SubjectPreference>? = null,
    @q_2(name = "cC") val complianceChecks: List<ComplianceCheck>? = null
)
