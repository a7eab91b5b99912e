/*
 * Moshi writes the sequence number as "seqNum". Because immediate is @Transient, Moshi skips it
 * and it keeps its default of true.
 */
package analytics.store.o7

import com.squareup.moshi.Json

data class AnalyticsEventUpdate(
    @Json(name = "seqNum") val sequenceNumber: Int,
    @Transient @Json(name = "immediate") val immediate: Boolean = true
)
