/*
 * Checks the Moshi mapping of O7AnalyticsEvent both ways: a written event uses short JSON keys,
 * leaves out null fields and never writes the immediate flag. A stored event read back without
 * seqNum gets 0 as its sequence number, and immediate reads back as false.
 */
package com.ixtenix.felis.core.analytics.tracker.o7

import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class O7AnalyticsEventJsonTest {
    private val adapter = Moshi.Builder().build().adapter(O7AnalyticsEvent::class.java)

    @Test
    fun eventsAreSentUnderTheShortKeysWithoutTheImmediateFlag() {
        val event = O7AnalyticsEvent(
            sequenceNumber = 3, groupId = "g", eventId = "e", timeStamp = 9L, param1 = "a", param2 = null,
            param3 = 4L, param4 = null, param5 = null, data = "{}", reportingId = "r", res = null, appVersion = "14",
            sessionId = 2L, userSessionId = null, network = 2, timeZoneOffset = 60, isOnDemand = true, immediate = true,
        )

        val json = adapter.toJson(event)

        assertEquals(
            """{"seqNum":3,"gid":"g","eid":"e","rts":9,"p1":"a","p3":4,"data":"{}","reportingId":"r","appVersion":"14","sid":2,"wifi":2,"rtzo":60,"oDE":true}""",
            json
        )
        // Asserted on its own, since immediate was set true and must still stay out of the JSON.
        assertFalse(json.contains("immediate"))
    }

    @Test
    fun aStoredEventWithoutSequenceNumberReadsBackWithTheDefault() {
        // The JSON has no seqNum and no immediate key, so both fields take their defaults.
        val event = adapter.fromJson("""{"gid":"g","eid":"e","appVersion":"14","sid":2,"wifi":0,"rtzo":0}""")!!

        assertEquals(0, event.sequenceNumber)
        assertEquals(listOf("g", "e"), listOf(event.groupId, event.eventId))
        assertFalse(event.immediate)
    }
}
