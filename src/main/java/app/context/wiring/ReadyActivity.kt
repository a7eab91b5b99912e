package app.context.wiring

/**
 * Marks an Activity that [ActivityReadyTracker] waits for.
 */
interface ReadyActivity
