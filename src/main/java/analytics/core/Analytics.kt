/*
 * Declares the analytics entry points: internal events, events logged only if active, external
 * tracker events with parameters, raw byte-array events, and lookups for group state and tracker
 * names.
 */
package analytics.core

import analytics.event.AnalyticsEvent
import analytics.event.predefined.EventWithParams
import com.ixtenix.felis.core.analytics.tracker.external.ExternalTrackerId

interface Analytics {
    fun logEvent(event: AnalyticsEvent)
    fun logEventIfActive(event: AnalyticsEvent)
    fun logEvent(externalAnalyticsEvent: EventWithParams)
    fun isGroupEnabled(groupId: String): Boolean?
    fun getExternalTrackerName(externalTrackerId: ExternalTrackerId): String?

    fun logEvent(event: ByteArray)
    fun logEventsRaw(eventArray: Array<ByteArray>)
}
