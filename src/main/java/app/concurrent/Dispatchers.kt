/*
 * Exposes the dispatchers of one shared DefaultDispatcherProvider, mostly as Executors, with
 * static entry points for Java callers.
 */
package app.concurrent

import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asExecutor

object Dispatchers {
    private val provider: DispatcherProvider = DefaultDispatcherProvider()

    fun workerExecutor(): Executor = provider.worker().asExecutor()
    fun multiWorkerExecutor(): Executor = provider.multiWorker().asExecutor()

    /**
     * getInstance, background and getBackgroundExecutor all resolve to the single-thread worker,
     * so tasks sent through any of them wait in the same queue.
     */
    @JvmStatic
    fun getInstance(): Executor = workerExecutor()

    @JvmStatic
    fun background(): Executor = workerExecutor()

    @JvmStatic
    fun getBackgroundExecutor(): Executor = workerExecutor()

    @JvmStatic
    fun getMultiWorker(): CoroutineDispatcher = provider.multiWorker()
}
