package com.ixtenix.felis.core.networking.connectivity

import android.content.Context
import android.net.ConnectivityManager
import app.context.wiring.ActivityGate
import felis.provider.Logs
import kotlinx.coroutines.CoroutineScope
import java.net.NetworkInterface
import java.net.SocketException

/**
 * A concrete implementation of [ConnectivityObserverBase] that uses legacy
 * Android networking APIs.
 *
 * This class provides connectivity status information by checking network
 * interfaces and the active network info.
 *
 * @param context The context used for system service calls.
 * @param applicationState The state of the application.
 * @param scope The coroutine scope passed to the base observer.
 */
@Suppress("DEPRECATION")
class ConnectivityObserverLegacy(
    context: Context,
    applicationState: ActivityGate,
    scope: CoroutineScope,
) : ConnectivityObserverBase(context, applicationState, scope) {
    /**
     * On this implementation the same as [isConnected].
     *
     * @return `true` if there is an active, connected network.
     */
    override val isValidated: Boolean
        get() = isConnected

    /**
     * Determines if the device is connected to a Virtual Private Network (VPN) by
     * iterating through all network interfaces and checking their names.
     *
     * @return `true` if an interface that is up has a matching name.
     */
    override val isVpn: Boolean get() {
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val networkInterface = interfaces.nextElement()
                if (networkInterface.isUp &&
                    (networkInterface.name.contains("") ||
                        networkInterface.name.contains("ppp") ||
                        networkInterface.name.contains(""))
                ) {
                    return true
                }
            }
        } catch (ex: SocketException) {
            Logs.logger()
        } catch (ex: SecurityException) {
            Logs.logger()
        }
        return false
    }

    /**
     * Checks if there is an active network connection using the deprecated
     * [ConnectivityManager.getActiveNetworkInfo] method.
     *
     * @return `true` if an active network is connected or the check is not permitted, `false` otherwise.
     */
    override val isConnected: Boolean
        get() {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return try {
                val networkInfo = connectivityManager.activeNetworkInfo
                networkInfo?.isConnected == true
            } catch (ex: SecurityException) {
                Logs.logger()
                true
            }
        }

    /**
     * Determines if the device is currently connected to a Wi-Fi network using the
     * deprecated [ConnectivityManager.getActiveNetworkInfo] method.
     *
     * @return `true` if the active network type is [ConnectivityManager.TYPE_WIFI].
     */
    override val isWifi: Boolean
        get() {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return try {
                val networkInfo = connectivityManager.activeNetworkInfo
                networkInfo?.type == ConnectivityManager.TYPE_WIFI
            } catch (ex: SecurityException) {
                Logs.logger()
                false
            }
        }
}
