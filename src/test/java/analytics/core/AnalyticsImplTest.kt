/*
 * Tests the analytics manager that EventSenderFactory builds, using a storage and an AppsFlyer
 * tracker that only record what they receive. It checks what reaches each after logEvent and
 * logEventsRaw. Each test builds its own manager on an Unconfined scope, so launched work starts
 * on the calling thread before the assertions.
 */
package analytics.core

import android.app.Application
import android.content.Context
import analytics.event.AnalyticsEvent
import analytics.event.predefined.EventWithParams
import analytics.event.predefined.RewardedVideoViewEvent
import analytics.store.AnalyticsStorage
import analytics.store.counter.PreferenceStoreFactory
import app.cache.log.JsonParserImpl
import com.ixtenix.felis.core.analytics.tracker.external.ExternalAnalyticsTracker
import com.ixtenix.felis.core.analytics.tracker.external.ExternalTrackerId
import com.squareup.moshi.Moshi
import dagger.internal.InstanceFactory
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsImplTest {
    private val stored = mutableListOf<AnalyticsEvent>()
    private val externalEvents = mutableListOf<String>()

    /**
     * Only logEvent records; the other storage calls do nothing, so stored shows exactly what the
     * manager handed to logEvent.
     */
    private val storage = object : AnalyticsStorage {
        override fun load(arg: Context) = Unit
        override fun logEventIfActive(event: AnalyticsEvent) = Unit
        override fun logEvent(event: AnalyticsEvent) { synchronized(stored) { stored.add(event) } }
        override fun flush() = Unit
        override fun sendImmediate() = Unit
        override fun isSent(key: String) = false
    }

    private val tracker = object : ExternalAnalyticsTracker {
        override val trackerId = ExternalTrackerId.AppsFlyer
        override fun load(arg: Context) = Unit
        override fun logEvent(externalAnalyticsEvent: EventWithParams) { synchronized(externalEvents) { externalEvents.add(externalAnalyticsEvent.name) } }
    }

    /**
     * Wires the factory by hand. The casts let lambdas stand in for the providers the factory
     * takes, and shared preferences named felis back the video counter.
     */
    @Suppress("UNCHECKED_CAST")
    private fun analytics(scope: CoroutineScope): AnalyticsManager = EventSenderFactory(
        EventHandlerFactory { JsonParserImpl { Moshi.Builder().build() } } as Provider<JsonParserProvider>,
        InstanceFactory.create(scope),
        PreferenceStoreFactory { RuntimeEnvironment.getApplication().getSharedPreferences("felis", 0) } as Provider<analytics.store.counter.VideoCounter>,
    ).get() as AnalyticsManager

    @Test
    fun everyFifthTenthFifteenthAndTwentyFifthRewardedViewAlsoSendsACountEvent() {
        val analytics = analytics(CoroutineScope(Dispatchers.Unconfined))
        analytics.initialize(storage, listOf(tracker))

        // Twenty-five views cross 5, 10, 15, 20 and 25. The expected list has no 20-view event, so
        // count events fire only at these four thresholds.
        repeat(25) { analytics.logEvent(RewardedVideoViewEvent()) }

        assertEquals(
            listOf("rewarded_video_5_views", "rewarded_video_10_views", "rewarded_video_15_views", "rewarded_video_25_views"),
            externalEvents.filter { it != "rewarded_video_view" }
        )
        // Every view also reaches the tracker as rewarded_video_view; the count events come on
        // top, not in place of it.
        assertEquals(25, externalEvents.count { it == "rewarded_video_view" })
    }

    @Test
    fun rawLegacyEventsAreStoredAndMalformedOnesDropped() {
        val analytics = analytics(CoroutineScope(Dispatchers.Unconfined))
        analytics.initialize(storage, listOf(tracker))

        // One valid JSON event and one broken one. The broken one is dropped without stopping the
        // valid one.
        analytics.logEventsRaw(arrayOf(
            """{"groupId":"app","name":"start","timestamp":5,"nonCritical":true,"paramsSerialized":"{}"}""".toByteArray(),
            "{not json".toByteArray(),
        ))

        assertEquals(1, stored.size)
        with(stored.single()) {
            // eventId takes the JSON name, and data takes paramsSerialized unchanged.
            assertEquals(listOf("app", "start", "{}"), listOf(groupId, eventId, data))
            assertEquals(5L, timeStamp)
            // nonCritical true in the JSON comes out as immediate false.
            assertEquals(false, immediate)
        }
    }
}
