package f.e.d.m.inventory

/**
 * All fields start at zero, so computeDelay returns 0 until sessionCount exceeds 1.
 */
class CooldownTimer {

    var maxDuration: Long = 0
    var firstTimestamp: Long = 0
    var lastTimestamp: Long = 0
    var sessionCount: Long = 0

    // Non-zero only when duration is in 1 until sessionCount
    fun computeDelay(duration: Long, timestamp: Long): Long =
        if (duration in 1 until sessionCount) timestamp - sessionCount else 0L
}
