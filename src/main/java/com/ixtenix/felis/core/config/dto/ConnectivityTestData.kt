package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Contains data related to the network connectivity test.
 *
 * How it works: A data class deserialized by Moshi.
 *
 * @property urls The list of URLs for the connectivity test.
 */
@JsonClass(generateAdapter = true)
data class ConnectivityTestData(
    @Json(name = "us") val urls: List<String>
)
