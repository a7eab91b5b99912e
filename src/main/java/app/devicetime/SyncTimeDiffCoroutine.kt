package app.devicetime

import com.ixtenix.felis.core.time.DeviceTimeImpl
import kotlin.math.abs

/**
 * Synchronizes the device time difference with the config's timestamp.
 * Compares the config's timestamp to the device's system time; without a timestamp the
 * time counts as not synced.
 * In case the offset is at most 5 seconds, consider it to be 0.
 */
suspend fun syncTimeDiff(deviceTime: DeviceTimeImpl) {
    val localTime = System.currentTimeMillis()
    var remoteTime: Long? = deviceTime.config.getTimestamp()

    var isSynced = true

    if (remoteTime == null) {
        // With no timestamp the difference becomes 0, but the time is flagged as not synced.
        remoteTime = localTime
        isSynced = false
    }

    val diff = localTime - remoteTime
    // For example, -4000 ms is stored as 0, while 6000 ms stays 6000.
    deviceTime.dtSync = if (abs(diff) <= 5000) 0L else diff

    deviceTime.dtLocalSync = deviceTime.computeTimeOffset()
    deviceTime.isCurrentTimeSynced = isSynced
}
