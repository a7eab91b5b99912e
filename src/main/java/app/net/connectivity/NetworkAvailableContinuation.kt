/*
 * Delivers a network-available event to every listener registered on a ConnectivityObserverBase,
 * walking its listener collection through forEachSynchronized with a stateless notifier object.
 */
package app.net.connectivity

import app.util.forEachSynchronized
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserverBase

internal class NetworkAvailableContinuation(
    private val observer: ConnectivityObserverBase
) {

    fun notifyListeners() {
        observer.listeners.forEachSynchronized(NetworkAvailableNotifier)
    }

    private object NetworkAvailableNotifier :
        (ConnectivityObserver.OnNetworkAvailableListener) -> Unit {
        /**
         * Listeners such as ContinuationListener remove themselves from the observer during this
         * call.
         */
        override fun invoke(listener: ConnectivityObserver.OnNetworkAvailableListener) {
            listener.onNetworkAvailable()
        }
    }

}
