package com.ixtenix.felis.core.analytics.tracker.o7

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Uploads one batch of stored events to an events host; a non-2xx answer throws.
 */
interface O7AnalyticsApi {
    @POST
    suspend fun sendEvents(
        @Url serverUrl: String,
        @Query("fallbackSent") fallbackSent: Boolean,
        @QueryMap session: Map<String, String>,
        @Body eventMessages: List<O7AnalyticsEvent>
    )
}
