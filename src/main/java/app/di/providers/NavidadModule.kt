package app.di.providers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

interface NavidadModule {

    companion object {

        // Blocks the calling thread until the block finishes or two seconds have passed.
        private fun <T> runBlockingWithTimeout(block: suspend CoroutineScope.() -> T): T =
            runBlocking {
                // After 2000 ms a TimeoutCancellationException reaches the caller; no fallback
                // value is returned.
                withTimeout(2000L, block)
            }
    }
}
