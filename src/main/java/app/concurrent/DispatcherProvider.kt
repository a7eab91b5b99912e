/*
 * Lets callers choose where coroutine work runs: a worker, a multi-threaded worker or a network
 * dispatcher.
 */
package app.concurrent

import kotlinx.coroutines.CoroutineDispatcher

interface DispatcherProvider {
    fun worker(): CoroutineDispatcher
    fun multiWorker(): CoroutineDispatcher
    fun network(): CoroutineDispatcher
}
