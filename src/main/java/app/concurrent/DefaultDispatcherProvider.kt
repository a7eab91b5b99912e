/*
 * Supplies coroutine dispatchers backed by fixed-size thread pools, one pool per kind of work,
 * each with its own thread name prefix. Each pool is built on first access through a lazy property
 * and then kept for the life of this provider instance. Repeated calls to worker(), multiWorker()
 * or network() therefore return the same dispatcher.
 */
package app.concurrent

import java.util.concurrent.Executors
import kotlin.math.max
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

internal class DefaultDispatcherProvider : DispatcherProvider {
    private val workerDispatcher by lazy {
        createDispatcher("Worker", 1)
    }

    /**
     * The pool matches the processor count but never drops below two threads, so a single-core
     * device gets two threads and an eight-core device gets eight.
     */
    private val multiWorkerDispatcher by lazy {
        createDispatcher(
            "M-worker",
            max(2, Runtime.getRuntime().availableProcessors())
        )
    }

    private val networkDispatcher by lazy {
        createDispatcher("Network", 1)
    }

    private val mNetworkDispatcher by lazy {
        createDispatcher("M-network", 4)
    }

    private val storageDispatcher by lazy {
        createDispatcher("Storage", 1)
    }

    private val mStorageDispatcher by lazy {
        createDispatcher("M-storage", 2)
    }

    private val supervisorJob by lazy(SupervisorJobProvider)

    private fun createDispatcher(name: String, threads: Int): CoroutineDispatcher {
        // Thread names are numbered through the "%d" placeholder.
        val threadFactory = NamedThreadFactory("acme$name-%d")
        val executor = TracingExecutorService(Executors.newFixedThreadPool(threads, threadFactory))
        return executor.asCoroutineDispatcher()
    }

    override fun worker(): CoroutineDispatcher {
        return workerDispatcher
    }

    override fun multiWorker(): CoroutineDispatcher {
        return multiWorkerDispatcher
    }

    override fun network(): CoroutineDispatcher {
        return networkDispatcher
    }
}
