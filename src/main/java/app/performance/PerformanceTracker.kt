package app.performance

/**
 * Times named spans; each finished span is reported to analytics.
 */
interface PerformanceTracker {
    fun startTracking(span: String)
    fun submitDuration(span: String, duration: Long)
    fun stopTracking(span: String)
    fun isTracking(span: String): Boolean
    fun <T> measure(span: String, block: () -> T): T
}
