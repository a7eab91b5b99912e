/*
 * The contract for an event store that is also a Loader of Context. It covers logging events,
 * flushing, sending at once, and checking whether a key was sent.
 */
package analytics.store

import android.content.Context
import analytics.event.AnalyticsEvent
import felis.callback.Loader

interface AnalyticsStorage: Loader<Context> {
    fun logEventIfActive(event: AnalyticsEvent)

    fun logEvent(event: AnalyticsEvent)

    fun flush()

    fun sendImmediate()

    fun isSent(key: String): Boolean
}
