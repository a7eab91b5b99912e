/*
 * Pairs a threshold and AnrAction with optional memory-trim-level integer filters.
 */
package app.config.model

data class AnrWatchDogConfig(
    val threshold: Long,
    val action: AnrAction,
    val memoryTrimLevelFilters: List<Int>?
)
