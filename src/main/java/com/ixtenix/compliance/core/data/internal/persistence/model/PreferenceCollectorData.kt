package com.ixtenix.compliance.core.data.internal.persistence.model

import com.squareup.moshi.JsonClass

/**
 * What the web app hands back for a collector (and what it is opened with): the collector id, the
 * payload, how it ended and why it failed.
 */
@JsonClass(generateAdapter = true)
data class PreferenceCollectorData(
    val preferenceCollectorId: String? = null,
    val payload: PreferenceCollectorPayload? = null,
    val returnType: ReturnType? = null,
    val failReason: String? = null
)
