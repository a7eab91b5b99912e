package app.sdk.core.internal.network.cache

/**
 * One line of the network cache log: the cached url and when it was written.
 */
data class LogEntry(val url: String, val timestamp: Long)
