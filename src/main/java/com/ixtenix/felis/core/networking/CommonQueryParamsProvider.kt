/*
 * Contract for building request parameter maps: common parameters, signature parameters for a
 * timestamp that defaults to now, and keyed query parameters.
 */
package com.ixtenix.felis.core.networking

import app.cache.info.CommonQueryParams

interface CommonQueryParamsProvider {
    suspend fun generateCommonParams(commonQueryParams: CommonQueryParams?): Map<String, Any?>
    suspend fun generateSignatureParams(
        params: CommonQueryParams,
        timestamp: Long = System.currentTimeMillis()
    ): Map<String, Any?>

    fun createQueryParams(commonQueryParams: CommonQueryParams?, key: String?): Map<String, Any?>
}
