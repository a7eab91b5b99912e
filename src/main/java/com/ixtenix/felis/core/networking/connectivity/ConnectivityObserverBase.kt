/*
 * Tracks network changes and passes them on to registered listeners, while subclasses supply the
 * network state checks. The constructor adds this object as an observer of the ActivityGate
 * lifecycle. onStart registers a system callback for internet-capable networks and onStop removes
 * it, so change events arrive only between those two calls. Every delivery launches on the given
 * scope and iterates over a copy of the listener list taken under its lock, so listeners can be
 * added or removed while a delivery runs.
 */
package com.ixtenix.felis.core.networking.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.context.wiring.ActivityGate
import app.util.addSynchronized
import app.util.removeSynchronized
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

abstract class ConnectivityObserverBase(
    protected val context: Context,
    applicationState: ActivityGate,
    protected val scope: CoroutineScope
) : ConnectivityObserver, DefaultLifecycleObserver {

    /**
     * Deliveries lock on this list while copying it, so no listener call runs while the lock is
     * held.
     */
    internal val listeners = ArrayList<ConnectivityObserver.OnNetworkAvailableListener>()

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {

        // Holds the last network reported, so onCapabilitiesChanged notifies only for a different
        // network. Example: A available notifies, A's capabilities change and nothing is sent, A
        // is lost and lastNetwork stays A, A available again notifies through onAvailable.
        private var lastNetwork: Network? = null

        override fun onAvailable(network: Network) {
            // isConnected checks the system's active network, which need not be the network passed
            // in.
            if (isConnected) {
                lastNetwork = network
                scope.launch {
                    synchronized(listeners) { listeners.toList() }.forEach { it.onNetworkAvailable() }
                }
            }
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            if (network != lastNetwork && isConnected) {
                lastNetwork = network
                scope.launch {
                    synchronized(listeners) { listeners.toList() }.forEach { it.onNetworkAvailable() }
                }
            }
        }

        override fun onLost(network: Network) {
            lastNetwork = network
            scope.launch {
                synchronized(listeners) { listeners.toList() }.forEach { it.onNetworkLost() }
            }
        }
    }

    init {
        applicationState.getLifecycle().addObserver(this)
    }

    override fun addListener(listener: ConnectivityObserver.OnNetworkAvailableListener) {
        listeners.addSynchronized(listener)
    }

    override fun removeListener(listener: ConnectivityObserver.OnNetworkAvailableListener) {
        listeners.removeSynchronized(listener)
    }

    protected abstract val isWifi: Boolean

    override val connectionType: ConnectivityObserver.ConnectionType?
        get() = when {
            // An unvalidated network gives null even when it is connected. For example, Wi-Fi that
            // has not been validated yields null, not Wifi.
            !isValidated -> null
            isWifi -> ConnectivityObserver.ConnectionType.Wifi
            else -> ConnectivityObserver.ConnectionType.Cellular
        }

    override val isProxyConfigured: Boolean
        get() = try {
            // Only the JVM property http.proxyHost is checked. A SecurityException while reading
            // it counts as no proxy.
            System.getProperty("http.proxyHost") != null
        } catch (exc: SecurityException) {
            false
        }

    override fun onStart(owner: LifecycleOwner) {
        // Starting while offline tells listeners about the loss at once, instead of waiting for a
        // later onLost.
        if (!isConnected) {
            scope.launch {
                synchronized(listeners) { listeners.toList() }.forEach { it.onNetworkLost() }
            }
        }
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Registration failures are ignored, which leaves the observer without change events until
        // the next onStart.
        try {
            connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
        } catch (exc: SecurityException) {
        } catch (exc: RuntimeException) {
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Unregistering a callback that is not registered, for example after a failed registration
        // in onStart, throws IllegalArgumentException, which is ignored here.
        try {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (exc: SecurityException) {
        } catch (exc: IllegalArgumentException) {
        }
    }
}
