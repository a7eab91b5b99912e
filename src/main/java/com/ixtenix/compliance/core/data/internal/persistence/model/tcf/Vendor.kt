package com.ixtenix.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonClass

/**
 * A vendor of the Global Vendor List, as read by VendorJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class Vendor(
    val id: Int,
    val name: String,
    val purposes: List<Int> = emptyList(),
    val legitimateInterestPurposes: List<Int> = emptyList(),
    val flexiblePurposes: List<Int> = emptyList(),
    val specialPurposes: List<Int> = emptyList(),
    val features: List<Int> = emptyList(),
    val specialFeatures: List<Int> = emptyList(),
    val overflow: Overflow? = null,
    val cookieMaxAgeSeconds: Long? = null,
    val usesCookies: Boolean?,
    val cookieRefresh: Boolean?,
    val usesNonCookieAccess: Boolean?,
    val dataRetention: DataRetention? = null,
    val urls: List<Url> = emptyList(),
    val dataDeclaration: List<Int> = emptyList(),
    val deviceStorageDisclosureUrl: String? = null
)
