package felis.provider

import org.slf4j.Logger
import org.slf4j.LoggerFactory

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

}
