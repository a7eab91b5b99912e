package com.ixtenix.compliance.core.data.internal.persistence.model

/**
 * A vendor listed on a compliance check.
 */
data class ThirdPartyVendor(
    val id: String,
    val name: String
)
