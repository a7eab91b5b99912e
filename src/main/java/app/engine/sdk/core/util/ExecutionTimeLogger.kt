package app.engine.sdk.core.util

import org.slf4j.LoggerFactory
import org.slf4j.Marker

/**
 * Runs a block and logs how long it took under the given marker.
 */
object ExecutionTimeLogger {
    inline fun <T> logExecutionTime(marker: Marker, name: String, block: () -> T): T {
        val start = System.currentTimeMillis()
        val result = block()
        LoggerFactory.getLogger("ExecutionTimeLogger").debug(marker, "{} took {} ms", name, System.currentTimeMillis() - start)
        return result
    }
}
