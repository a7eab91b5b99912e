/*
 * Callback over an optional Throwable that unregisters the given ContinuationListener from its
 * observer, ignoring the cause.
 */
package app.net.connectivity

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver

internal class ListenerRemover(
    private val observer: ConnectivityObserver,
    private val listener: ContinuationListener
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        observer.removeListener(listener)
    }
}
