package com.ixtenix.compliance.core.data.internal.persistence.model.tcf

/**
 * A category of data a vendor declares it processes.
 */
data class DataCategory(
    val id: Int,
    val name: String,
    val description: String? = null
)
