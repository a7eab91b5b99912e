/*
 * Reads the state of the system's active network through ConnectivityManager by testing its
 * NetworkCapabilities. It supplies the state properties the base class and interface need. Each
 * getter passes one stateless check object to checkActiveNetwork. Values are computed on every
 * read and never cached.
 */
package com.ixtenix.felis.core.networking.connectivity

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.context.wiring.ActivityGate
import kotlinx.coroutines.CoroutineScope

class ConnectivityObserverApi23(
    context: Context,
    applicationState: ActivityGate,
    scope: CoroutineScope
) : ConnectivityObserverBase(context, applicationState, scope) {

    /**
     * When a SecurityException makes checkActiveNetwork return null, isValidated and isConnected
     * fall back to true, while isVpn and isWifi fall back to false.
     */
    override val isValidated: Boolean
        @SuppressLint("MissingPermission")
        get() = checkActiveNetwork(IsValidatedCheck) ?: true

    override val isVpn: Boolean
        @SuppressLint("MissingPermission")
        get() = checkActiveNetwork(IsVpnCheck) ?: false

    override val isConnected: Boolean
        @SuppressLint("MissingPermission")
        get() = checkActiveNetwork(IsConnectedCheck) ?: true

    override val isWifi: Boolean
        @SuppressLint("MissingPermission")
        get() = checkActiveNetwork(IsWifiCheck) ?: false

    private fun checkActiveNetwork(checkNetwork: (NetworkCapabilities) -> Boolean): Boolean? {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        return try {
            // Having no active network gives false, not null, so the getters' fallbacks apply only
            // after a SecurityException. For example, with no default network isConnected is
            // false.
            val activeNetwork = connectivityManager.activeNetwork ?: return false
            val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            // Null capabilities, as for a network the system no longer knows, also count as false.
            capabilities != null && checkNetwork(capabilities)
        } catch (exc: SecurityException) {
            null
        }
    }

    private object IsValidatedCheck : (NetworkCapabilities) -> Boolean {
        override fun invoke(capabilities: NetworkCapabilities): Boolean {
            return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
    }

    private object IsVpnCheck : (NetworkCapabilities) -> Boolean {
        override fun invoke(capabilities: NetworkCapabilities): Boolean {
            return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
        }
    }

    private object IsWifiCheck : (NetworkCapabilities) -> Boolean {
        override fun invoke(capabilities: NetworkCapabilities): Boolean {
            return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        }
    }

    private object IsConnectedCheck : (NetworkCapabilities) -> Boolean {
        override fun invoke(capabilities: NetworkCapabilities): Boolean {
            // Either capability is enough. A network that offers internet but is not yet validated
            // still counts as connected.
            return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ||
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
    }
}
