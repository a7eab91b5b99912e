/*
 * Holds one collector's settings as a Moshi-serialised data class whose short JSON keys map to its
 * property names, with a default for every property so a partial JSON object can still be built.
 */
package com.ixtenix.compliance.core.data.internal.persistence.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The adapter passes a bit mask naming the absent keys to the synthetic defaults constructor,
 * which substitutes these values; for example, a missing m key yields mandatoryToShow true.
 */
@JsonClass(generateAdapter = true)
data class SubjectPreferenceCollector(
    @Json(name = "id") val id: String = "undefined",
    @Json(name = "v") val version: String = "undefined",
    @Json(name = "e") val editable: Boolean = false,
    @Json(name = "s") var show: Boolean = false,
    @Json(name = "dE") val dependsOnEvaluators: List<EvaluatorInfo>? = null,
    @Json(name = "c") val content: String = "undefined",
    @Json(name = "tUC") val triggerUpdateConfiguration: Boolean = false,
    @Json(name = "m") val mandatoryToShow: Boolean = true,
    @Json(name = "sId") val screenId: String = "undefined",
    @Json(name = "p") val payload: MutableMap<String, Any>? = null,
    @Json(name = "qP") val queryParams: Map<String, String>? = null
)
