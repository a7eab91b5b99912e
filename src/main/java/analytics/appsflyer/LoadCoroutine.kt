package analytics.appsflyer

/**
 * Listens for compliance changes, which start the SDK or refresh its tracking.
 */
internal fun LoadCoroutine(tracker: AppsFlyerAnalyticsTracker) {
    tracker.compliance.addListener(tracker.preferencesListener)
}
