package app.performance

import app.errorreporting.ErrorReporter

/**
 * Keeps the app's current state (paused, resumed, showing a full-screen ad) in the error reports'
 * metadata, so a report tells what the app was doing when it was made.
 */
class AppStateMetadataTracker {

    enum class Event {
        APP_PAUSED,
        APP_RESUMED,
        INTERSTITIAL_SHOW,
        INTERSTITIAL_CLOSED,
        REWARDED_SHOW,
        REWARDED_CLOSED
    }

    fun track(event: Event) {
        ErrorReporter.addMetadata("app", "state", event.name)
    }
}
