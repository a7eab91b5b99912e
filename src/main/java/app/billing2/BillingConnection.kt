/*
 * Declares a billing connection that runs suspending actions and accepts a listener that is handed
 * a ServiceConnection.
 */
package app.billing2

internal interface BillingConnection {
    fun interface ConnectionListener {
        fun onConnected(connection: ServiceConnection)
    }

    suspend fun <T> execute(action: suspend () -> T): T

    fun setConnectionListener(listener: ConnectionListener)
}
