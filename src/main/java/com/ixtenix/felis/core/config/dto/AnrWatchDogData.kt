package com.ixtenix.felis.core.config.dto

/**
 * ANR watchdog settings: action code, threshold in milliseconds and memory trim levels.
 */
data class AnrWatchDogData(
    val action: Int,
    val threshold: Long,
    val memoryTrimLevelFilters: List<Int>? = null,
)
