package analytics.store

import android.content.Context
import analytics.event.AnalyticsEvent
import felis.callback.Loader

/**
 * Through Loader<Context>, implementations also take a Context by that interface.
 */
interface AnalyticsStorage: Loader<Context> {
    fun store(event: AnalyticsEvent)

    fun remove(event: AnalyticsEvent)

    fun clear()

    fun isSent(key: String): Boolean
}
