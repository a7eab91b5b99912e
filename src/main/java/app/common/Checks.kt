package app.common

import felis.provider.Logs

/**
 * Reports values that were expected but missing.
 */
object Checks {
    fun reportNull() {
        Logs.getLogger().warn("Unexpected null value", IllegalStateException("null"))
    }
}
