package analytics.store.counter

/**
 * Callers get the total after incrementing, not the previous value.
 */
interface VideoCounter {
    /**
     * Operation that will increment video count and return it.
     *
     * @return incremented count
     */
    fun incrementVideoCount(): Int
}
