package app.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast

/**
 * Suspends until the lifecycle is at least started, then runs [block].
 */
suspend fun <T> Lifecycle.withLifecycle(block: suspend () -> T): T {
    withStateAtLeast(Lifecycle.State.STARTED) {}
    return block()
}
