/*
 * Creates the tracker's single AppsFlyer instance under its mutex. It sets debug logging, the
 * partner sharing filter and the conversion listener before init and start, then applies the
 * tracking consent after the lock is released.
 */
package analytics.appsflyer

import com.appsflyer.AppsFlyerLib
import com.ixtenix.sabretooth.R
import kotlinx.coroutines.sync.withLock

/**
 * Starts the AppsFlyer SDK once, when compliance allows its initialisation, then applies the
 * tracking consent.
 */
internal suspend fun AppsFlyerInitCoroutine(tracker: AppsFlyerAnalyticsTracker) {
    tracker.mutex.withLock {
        // A non-null instance means an earlier call already started the SDK.
        if (tracker.appsFlyerLib == null && tracker.isInitializationAllowed()) {
            val devKey = tracker.context.getString(R.string.felis_appsflyer_dev_key)
            tracker.appsFlyerLib = AppsFlyerLib.getInstance().apply {
                setDebugLog(tracker.loggingEnabled)
                setSharingFilterForPartners(*tracker.getSharingFilter())
                init(devKey, tracker.conversionListener, tracker.context)
                start(tracker.context)
            }
        }
    }
    tracker.updateTracking()
}
