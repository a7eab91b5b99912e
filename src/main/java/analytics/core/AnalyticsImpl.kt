/*
 * Routes analytics events to a storage observer and to external trackers. Internal and decoded
 * byte-array events are sent into an unlimited channel from coroutines in defaultScope, and the
 * collector started by initialize forwards each one to the observer. Parameterised events skip the
 * channel and go straight to the external trackers, with rewarded video views also counted.
 * initialize must run before external events or tracker names are requested, because the tracker
 * list is lateinit.
 */
package analytics.core

import analytics.event.AnalyticsEvent
import analytics.event.predefined.EventWithParams
import analytics.event.predefined.RewardedVideoCountEvent
import analytics.event.predefined.RewardedVideoViewEvent
import analytics.store.AnalyticsStorage
import analytics.store.counter.VideoCounter
import com.ixtenix.felis.core.analytics.LegacyAnalyticsEventJson
import com.ixtenix.felis.core.analytics.tracker.external.ExternalAnalyticsTracker
import com.ixtenix.felis.core.analytics.tracker.external.ExternalTrackerId
import felis.provider.Logs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.MarkerFactory

internal class AnalyticsImpl(
    private val legacyMapper: JsonParserProvider,
    private val defaultScope: CoroutineScope,
    private val externalTrackerRepository: VideoCounter,
) : AnalyticsManager {

    /**
     * Set by initialize. While it is null the collector still drains the channel but drops each
     * event, and isGroupEnabled returns null.
     */
    private var listener: AnalyticsStorage? = null
    private lateinit var externalTrackerList: List<ExternalAnalyticsTracker>
    private val logger: Logger = Logs.getLogger()
    /**
     * With unlimited capacity, send never suspends, so events logged before initialize wait in the
     * channel instead of being lost.
     */
    private val eventChannel = Channel<Event>(capacity = Channel.UNLIMITED)

    override fun initialize(
        observer: AnalyticsStorage?,
        externalTrackerList: List<ExternalAnalyticsTracker>
    ) {
        logger.trace(MarkerFactory.getMarker("Analytics"), "initialize with observer {}", observer?.javaClass)
        logger.trace(MarkerFactory.getMarker("Analytics"), "initialize with external trackers {}", externalTrackerList.joinToString { it.javaClass.simpleName })
        listener = observer
        this.externalTrackerList = externalTrackerList
        defaultScope.launch {
            eventChannel.receiveAsFlow().collect {
                listener?.let { observer ->
                    when (it) {
                        is Event.ActiveEventRecord -> observer.logEventIfActive(event = it.analyticsEvent)
                        is Event.EventRecord -> observer.logEvent(event = it.analyticsEvent)
                        Event.FlushSignal -> observer.flush()
                    }
                }
            }
        }
    }

    /**
     * Each call launches its own coroutine, so the order in which events are delivered follows how
     * defaultScope schedules those coroutines.
     */
    override fun logEvent(event: AnalyticsEvent) {
        defaultScope.launch {
            eventChannel.send(Event.EventRecord(event))
        }
    }

    /**
     * Uses the same queue, but the tag makes the collector call observer.logEventIfActive instead
     * of logEvent.
     */
    override fun logEventIfActive(event: AnalyticsEvent) {
        defaultScope.launch {
            eventChannel.send(Event.ActiveEventRecord(event))
        }
    }

    override fun logEvent(externalAnalyticsEvent: EventWithParams) {
        defaultScope.launch {
            externalTrackerList.forEach {
                it.logEvent(externalAnalyticsEvent)
            }
            // Only rewarded video views advance the stored count. At a count listed in
            // activeEventIds, every tracker also gets a count event: the 10th view sends
            // RewardedVideoCountEvent(10), while the 11th sends nothing extra.
            if (externalAnalyticsEvent is RewardedVideoViewEvent) {
                val videoCount = externalTrackerRepository.incrementVideoCount()
                if (AnalyticsManager.activeEventIds.contains(videoCount)) {
                    externalTrackerList.forEach {
                        it.logEvent(RewardedVideoCountEvent(videoCount))
                    }
                }
            }
        }
    }

    override fun isGroupEnabled(groupId: String): Boolean? {
        return listener?.isSent(groupId)
    }

    override fun getExternalTrackerName(externalTrackerId: ExternalTrackerId): String? {
        return externalTrackerList.firstOrNull { it.trackerId == externalTrackerId }?.name
    }

    override fun logEvent(event: ByteArray) {
        defaultScope.launch {
            val jsonStr = String(event, Charsets.UTF_8)
            // Parse failures are caught and logged here, which leaves legacyEvent null, so the
            // else branch logs a second warning.
            val legacyEvent = kotlin.runCatching {
                legacyMapper.jsonParser.get().fromJson(LegacyAnalyticsEventJson::class.java, jsonStr)
            }.onFailure {
                Logs.getLogger().warn("malformed json", it)
            }.getOrNull()
            if (legacyEvent != null) {
                // The legacy flags are inverted: logActive = true gives alwaysEnabled = false, and
                // nonCritical = true gives immediate = false. A missing timestamp becomes the
                // current time.
                val analyticsEvent = analytics.event.AnalyticsEvent(
                    eventId = legacyEvent.name,
                    timeStamp = legacyEvent.timestamp ?: System.currentTimeMillis(),
                    alwaysEnabled = !legacyEvent.logActive,
                    immediate = !legacyEvent.nonCritical,
                    groupId = legacyEvent.groupId,
                    data = legacyEvent.paramsSerialized
                )
                // Decoded legacy events always reach observer.logEvent, never logEventIfActive.
                eventChannel.send(Event.EventRecord(analyticsEvent))
            } else {
                logger.warn("legacy event could not be parsed")
            }
        }
    }

    override fun logEventsRaw(eventArray: Array<ByteArray>) {
        // Each array element is decoded in its own coroutine, and an empty array queues nothing.
        eventArray.forEach(::logEvent)
    }

    /**
     * Items carried by the channel. FlushSignal makes the collector call observer.flush().
     */
    private sealed class Event {
        class EventRecord(val analyticsEvent: AnalyticsEvent) : Event()
        class ActiveEventRecord(val analyticsEvent: AnalyticsEvent) : Event()
        object FlushSignal : Event()
    }
}
