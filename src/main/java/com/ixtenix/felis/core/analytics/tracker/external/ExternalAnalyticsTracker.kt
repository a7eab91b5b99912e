package com.ixtenix.felis.core.analytics.tracker.external

import android.content.Context
import analytics.event.predefined.EventWithParams
import felis.callback.Loader

/**
 * A third-party analytics SDK that receives the external events; name is the tracker's own id for
 * this install (the Firebase app instance id), null when it has none.
 */
interface ExternalAnalyticsTracker : Loader<Context> {
    val trackerId: ExternalTrackerId
    val name: String?
        get() = null

    fun logEvent(externalAnalyticsEvent: EventWithParams)
}
