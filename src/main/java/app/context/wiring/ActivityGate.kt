/*
 * Lets callers suspend until an activity is ready, and read a lifecycle.
 */
package app.context.wiring

import androidx.lifecycle.Lifecycle

interface ActivityGate {
    suspend fun awaitActivity()

    fun getLifecycle(): Lifecycle
}
