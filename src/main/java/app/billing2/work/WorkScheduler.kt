package app.billing2.work

/**
 * Lock that serializes the billing's WorkManager scheduling and cancelling.
 */
internal object WorkScheduler {
    val lock = Any()
}
