package com.ixtenix.compliance.core.data.internal.persistence.model.tcf

/**
 * A feature or special feature of the Global Vendor List.
 */
data class Feature(
    val id: Int,
    val name: String,
    val description: String? = null,
    val illustrations: List<String> = emptyList()
)
