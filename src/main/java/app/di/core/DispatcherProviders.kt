/*
 * Creates the coroutine dispatchers and scopes. Pool dispatchers wrap fixed thread pools whose
 * threads are named through NamedThreadFactory on top of the default thread factory, and the main
 * dispatchers come from Dispatchers.Main. Each scope pairs the dispatcher it is given with a fresh
 * SupervisorJob, so a failing child coroutine does not cancel its siblings or the scope.
 * createCpuScope, createIoScope and createNetworkScope each run on the dispatcher passed as their
 * defaultDispatcher argument.
 */
package app.di.core

import app.util.NamedThreadFactory
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher

object DispatcherProviders {

    @JvmStatic
    fun createDefaultDispatcher(): CoroutineDispatcher {
        val threadFactory = Executors.defaultThreadFactory()
        // Each call creates a separate pool of four threads, so up to four coroutines on this
        // dispatcher run in parallel.
        val executor = Executors.newFixedThreadPool(4, NamedThreadFactory("default", threadFactory))
        return executor.asCoroutineDispatcher()
    }

    @JvmStatic
    fun createDefaultScope(defaultDispatcher: CoroutineDispatcher): CoroutineScope {
        return CoroutineScope(defaultDispatcher + SupervisorJob())
    }

    @JvmStatic
    fun createMainDispatcher(): CoroutineDispatcher {
        return Dispatchers.Main
    }

    @JvmStatic
    fun createImmediateDispatcher(): CoroutineDispatcher {
        // Main.immediate runs a block at once when the caller is already on the main thread,
        // instead of posting it to the main queue.
        return Dispatchers.Main.immediate
    }

    @JvmStatic
    fun createCpuScope(defaultDispatcher: CoroutineDispatcher): CoroutineScope {
        return CoroutineScope(defaultDispatcher + SupervisorJob())
    }

    @JvmStatic
    fun createIoScope(defaultDispatcher: CoroutineDispatcher): CoroutineScope {
        return CoroutineScope(defaultDispatcher + SupervisorJob())
    }

    @JvmStatic
    fun createNetworkDispatcher(): CoroutineDispatcher {
        val threadFactory = Executors.defaultThreadFactory()
        val executor = Executors.newFixedThreadPool(4, NamedThreadFactory("network", threadFactory))
        return executor.asCoroutineDispatcher()
    }

    @JvmStatic
    fun createNetworkScope(defaultDispatcher: CoroutineDispatcher): CoroutineScope {
        return CoroutineScope(defaultDispatcher + SupervisorJob())
    }

    @JvmStatic
    fun createSingleDispatcher(): CoroutineDispatcher {
        val threadFactory = Executors.defaultThreadFactory()
        // The pool has one thread, so only one task on this dispatcher runs at a time.
        val executor = Executors.newFixedThreadPool(1, NamedThreadFactory("single", threadFactory))
        return executor.asCoroutineDispatcher()
    }

    @JvmStatic
    fun createSingleScope(singleDispatcher: CoroutineDispatcher): CoroutineScope {
        return CoroutineScope(singleDispatcher + SupervisorJob())
    }

    @JvmStatic
    fun createStorageDispatcher(): CoroutineDispatcher {
        val threadFactory = Executors.defaultThreadFactory()
        // Storage work gets its own pool of two threads.
        val executor = Executors.newFixedThreadPool(2, NamedThreadFactory("storage", threadFactory))
        return executor.asCoroutineDispatcher()
    }

    @JvmStatic
    fun createStorageScope(storageDispatcher: CoroutineDispatcher): CoroutineScope {
        return CoroutineScope(storageDispatcher + SupervisorJob())
    }
}
