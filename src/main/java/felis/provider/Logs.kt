package felis.provider

import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.slf4j.Marker

internal object Logs {

    /**
     * The logger is created on first read of logger, not when Logs loads.
     */
    private val loggerLazy = lazy {
        LoggerFactory.getLogger("felis")
    }

    @get:JvmName("loggerValue")
    val logger: Logger by loggerLazy

    fun logger(): Logger = logger

    fun getLogger(): Logger = logger

    inline fun debug(marker: Marker, message: () -> String) {
        if (logger.isDebugEnabled(marker)) logger.debug(marker, message())
    }

    inline fun error(marker: Marker, message: () -> String) {
        if (logger.isErrorEnabled(marker)) logger.error(marker, message())
    }

    fun error(throwable: Throwable) {
        logger.error(throwable.message, throwable)
    }

    /**
     * Runs block and logs how long it took, under name.
     */
    inline fun <T> logExecutionTime(marker: Marker, name: String, block: () -> T): T {
        val start = System.currentTimeMillis()
        try {
            return block()
        } finally {
            logger.debug(marker, "{} took {} ms", name, System.currentTimeMillis() - start)
        }
    }
}

/**
 * Logs message as a warning, with throwable when given; message is built only when warnings are on.
 */
internal inline fun Logger.w(throwable: Throwable? = null, message: () -> String) {
    if (isWarnEnabled) warn(message(), throwable)
}

/**
 * Logs message at info level under marker; message is built only when that level is on.
 */
internal inline fun Logger.i(marker: Marker, message: () -> String) {
    if (isInfoEnabled(marker)) info(marker, message())
}
