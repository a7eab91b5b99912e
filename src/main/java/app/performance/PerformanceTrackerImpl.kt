/*
 * Times named operations and sends each duration to analytics as a serialized PerformanceReport.
 * Start and stop calls, including the ones inside measure, record an elapsedRealtime start time in
 * a concurrent map. On stop they push the pair (operation, elapsed ms) into an unbounded channel.
 * submitDuration pushes a duration the caller has already measured. One coroutine started in init
 * drains the channel after waiting for the config. For each entry it checks consent, adds device
 * and build details, and logs the event.
 */
package app.performance

import android.os.SystemClock
import analytics.core.Analytics
import app.cache.log.JsonParser
import app.device.info.AppInfo
import com.ixtenix.felis.core.info.AppBuildType
import app.utils.awaitConfigReady
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.perfomance.PerformanceReport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class PerformanceTrackerImpl(
    private val analytics: Analytics,
    private val config: Config,
    private val environmentInfo: AppInfo,
    private val jsonParser: JsonParser,
    defaultScope: CoroutineScope
) : PerformanceTracker {
    /**
     * Suffix for measure keys, so nested or concurrent measure calls on one span get distinct keys
     * such as "load0" and "load1".
     */
    private val spanCounter = AtomicInteger(0)
    /**
     * A key is present exactly while its tracking runs, and isTracking reads only that presence.
     */
    private val startTimes = ConcurrentHashMap<String, Long>()
    /**
     * With unlimited capacity, trySend does not fail for lack of room, so producers never block
     * while the collector still waits for the config.
     */
    private val reportChannel =
        Channel<Pair<String, Long>>(Channel.UNLIMITED)

    init {
        // Reports queue up until the config is ready (waiting at most 60 s), then are sent in order
        defaultScope.launch {
            // On timeout withTimeoutOrNull returns null, and the collection below starts anyway.
            withTimeoutOrNull(60_000L) {
                config.awaitConfigReady()
            }
            reportChannel.receiveAsFlow().collect { (operation, elapsedTime) ->
                sendReport(operation, elapsedTime)
            }
        }
    }

    private suspend fun sendReport(operation: String, elapsedTime: Long) {
        // If the consent or its group list is null, the comparison below gives null rather than
        // false, so the report is still sent.
        val consent = config.getConsent()
        // Skip only when the consent explicitly leaves out the performance group
        if (consent?.activeGroups?.contains("performance") == false) {
            return
        }

        val deviceInfo = environmentInfo.deviceInfo
        // The duration is converted to Float; all other fields are read fresh from environmentInfo
        // for each report.
        val report = PerformanceReport(
            loadTimeMs = elapsedTime.toFloat(),
            isFirstLaunch = environmentInfo.isFirstLaunch(),
            osVersion = environmentInfo.deviceInfo.osDescription,
            buildNumber = environmentInfo.platformVersion,
            buildType = when (environmentInfo.buildType) {
                AppBuildType.UNKNOWN -> "Unknown"
                AppBuildType.DEVELOPMENT -> "Development"
                AppBuildType.PRODUCTION -> "Production"
                AppBuildType.RELEASE -> "Release"
            },
            deviceModel = "${deviceInfo.manufacturer} ${deviceInfo.model}"
        )
        analytics.logEventIfActive(
            PerformanceEvent(
                operation,
                jsonParser.toJson(
                    PerformanceReport::class.java,
                    report
                )
            )
        )
    }

    /**
     * The span is both the key and the operation, so only one plain tracking per span can run; a
     * second start throws IllegalStateException.
     */
    override fun startTracking(span: String) {
        internalStartTracking(span, span)
    }

    override fun submitDuration(span: String, duration: Long) {
        // Skips the start map entirely, so it works whether or not the span is being tracked.
        reportChannel.trySend(span to duration)
    }

    override fun stopTracking(span: String) {
        internalStopTracking(span, span)
    }

    override fun isTracking(span: String): Boolean {
        return startTimes.containsKey(span)
    }

    /**
     * The finally block stops the timer and queues the report even when block throws, and the
     * exception still propagates to the caller.
     */
    override fun <T> measure(span: String, block: () -> T): T {
        val uniqueKey = span + spanCounter.getAndIncrement()
        internalStartTracking(uniqueKey, span)
        try {
            return block()
        } finally {
            internalStopTracking(uniqueKey, span)
        }
    }

    private fun internalStartTracking(uniqueKey: String, operation: String) {
        val startTime = SystemClock.elapsedRealtime()
        // put returns the previous start time, so a duplicate start throws, but only after the new
        // time has replaced the old one.
        if (startTimes.put(uniqueKey, startTime) != null) {
            error("Tracking for '$operation' is already running (uniqueKey: '$uniqueKey')")
        }
    }

    private fun internalStopTracking(uniqueKey: String, operation: String) {
        val currentTime = SystemClock.elapsedRealtime()
        // remove is atomic, so two stops for one key cannot both succeed; the second one throws.
        val startTime = startTimes.remove(uniqueKey)
            ?: error("Tracking for '$operation' is not running (uniqueKey: '$uniqueKey')")
        // Example: a start at 1000 and a stop at 1250 (elapsedRealtime, ms) queue 250.
        reportChannel.trySend(operation to (currentTime - startTime))
    }
}
