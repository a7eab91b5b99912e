/*
 * Delivers a network-lost event to every listener registered on a ConnectivityObserverBase,
 * walking its listener collection through forEachSynchronized with a stateless notifier object.
 */
package app.net.connectivity

import app.util.forEachSynchronized
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserverBase

internal class NetworkLostContinuation(

    private val observer: ConnectivityObserverBase

) {

    fun notifyListeners() {
        observer.listeners.forEachSynchronized(NetworkLostNotifier)
    }

    private object NetworkLostNotifier :
        (ConnectivityObserver.OnNetworkAvailableListener) -> Unit {
        override fun invoke(listener: ConnectivityObserver.OnNetworkAvailableListener) {
            // ContinuationListener only forwards this to the interface default, so it neither
            // resumes nor unregisters on loss.
            listener.onNetworkLost()
        }
    }


}
