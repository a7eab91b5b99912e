package com.ixtenix.compliance.core.data.internal.persistence.model

/**
 * Sent by the web app when it opens: its background colour and the data for the listener.
 */
data class PreferenceCollectorConfig(
    val color: String,
    val data: String? = null
)
