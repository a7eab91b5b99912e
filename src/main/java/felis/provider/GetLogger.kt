/*
 * Returns the shared felis logger, Logs.logger, through a function call.
 */
package felis.provider

import org.slf4j.Logger

internal fun getLogger(): Logger = Logs.logger
