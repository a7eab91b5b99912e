package com.ixtenix.compliance.core.data.internal.persistence.model.tcf

/**
 * A vendor's privacy-policy links for one language.
 */
data class Url(
    val langId: String,
    val privacy: String,
    val legIntClaim: String? = null
)
