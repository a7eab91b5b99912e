package analytics.appsflyer

import kotlinx.coroutines.sync.withLock

/**
 * Without tracking consent the SDK keeps running but anonymises the user.
 */
internal suspend fun UpdateTrackingCoroutine(tracker: AppsFlyerAnalyticsTracker) {
    val allowed = tracker.isTrackingAllowed()
    tracker.mutex.withLock {
        tracker.appsFlyerLib?.anonymizeUser(!allowed)
    }
}
