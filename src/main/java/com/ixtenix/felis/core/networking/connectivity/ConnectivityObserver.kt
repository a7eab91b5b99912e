/*
 * Contract for reading the current network state and for registering listeners that are told when
 * a network becomes available or is lost. Both listener callbacks do nothing by default.
 */
package com.ixtenix.felis.core.networking.connectivity

interface ConnectivityObserver {

    val isVpn: Boolean
    val isValidated: Boolean
    val isConnected: Boolean
    val isProxyConfigured: Boolean
    val connectionType: ConnectionType?

    fun addListener(listener: OnNetworkAvailableListener)
    fun removeListener(listener: OnNetworkAvailableListener)

    enum class ConnectionType {
        Wifi,
        Cellular
    }

    interface OnNetworkAvailableListener {
        fun onNetworkAvailable() {}
        fun onNetworkLost() {}
    }
}
