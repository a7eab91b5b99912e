/*
 * Holds one stored row: its sequence number and raw data string.
 */
package f.e.d.h.i.k.c.eventstore

internal data class LegacyEvent(val sequenceNumber: Long, val data: String) {
    override fun toString() = "O7AnalyticsLegacyEvent(sequenceNumber=$sequenceNumber, data=$data)"
}
