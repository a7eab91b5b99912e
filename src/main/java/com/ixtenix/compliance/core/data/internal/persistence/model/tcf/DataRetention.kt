package com.ixtenix.compliance.core.data.internal.persistence.model.tcf

/**
 * How many days a vendor keeps data, in general and per purpose.
 */
data class DataRetention(
    val stdRetention: Int? = null,
    val purposes: Map<String, Int> = emptyMap(),
    val specialPurposes: Map<String, Int> = emptyMap()
)
