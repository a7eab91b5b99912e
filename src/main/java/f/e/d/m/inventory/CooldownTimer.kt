package f.e.d.m.inventory

/**
 * All fields start at zero, so computeDelay returns 0 until sessionCount exceeds 1.
 */
class CooldownTimer {

    var loadedTimestamp: Long = 0
    var dismissedTimestamp: Long = 0
    var loadFailedTimestamp: Long = 0
    var pausedTimestamp: Long = 0

    // Names the full-screen inventories read the timestamps by: the last failed load starts the
    // load-fail delay, the last dismissal ends the last shown ad.
    val sessionStart: Long get() = loadFailedTimestamp
    val launchTime: Long get() = dismissedTimestamp
    val lastShown: Long get() = dismissedTimestamp

    // Non-zero only when duration is in 1 until sessionCount
    fun computeDelay(duration: Long, timestamp: Long): Long =
        if (duration in 1 until pausedTimestamp) timestamp - pausedTimestamp else 0L
}
