/*
 * Carries the payload of the event logged once preference collection completes, written and read
 * by Moshi under the short JSON keys aR, cMV, sPC, sP and cC, while firebaseId keeps its own name.
 * Every property has a default, so an object with any subset of keys still builds; cMV falls back
 * to the module version string and the rest to null.
 */
package com.ixtenix.compliance.core.analytics

import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceCheck
import com.ixtenix.compliance.core.data.internal.persistence.model.Regulations
import com.ixtenix.compliance.core.data.internal.persistence.model.SubjectPreference
import com.ixtenix.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Data of the event logged when preference collection is completed.
 */

@JsonClass(generateAdapter = true)
data class PreferenceCollectionCompletedEventData(
    @Json(name = "firebaseId")
    val firebaseId: String? = null,
    @Json(name = "aR")
    val activeRegulation : Regulations? = null,
    @Json(name = "cMV")
    val complianceModuleVersion : String = "2.6.1",
    @Json(name = "sPC")
    val subjectPreferenceCollectors: List<SubjectPreferenceCollector>? = null,
    @Json(name = "sP")
    var subjectPreferences: Map<String, SubjectPreference>? = null,
    @Json(name = "cC")
    val complianceChecks: List<ComplianceCheck>? = null)
{
    companion object
}
