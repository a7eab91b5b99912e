/*
 * Resumes a suspended coroutine when the observer reports the network available, unregistering
 * itself first.
 */
package app.net.connectivity

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ContinuationListener(
    private val observer: ConnectivityObserver,
    private val continuation: CancellableContinuation<Unit>,
) : ConnectivityObserver.OnNetworkAvailableListener {

    override fun onNetworkAvailable() {
        // Unregistering before resuming stops a later event from resuming the same continuation
        // again, which would throw.
        observer.removeListener(this)
        continuation.resume(Unit)
    }

    override fun onNetworkLost() {
        super.onNetworkLost()
    }

}
