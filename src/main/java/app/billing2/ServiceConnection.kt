/*
 * Callbacks for the billing service connecting or disconnecting; a disconnect carries a
 * ServiceConnectionException.
 */
package app.billing2

internal interface ServiceConnection {
    class ServiceConnectionException(message: String) : Exception(message)

    fun onServiceConnected()

    fun onServiceDisconnected(exception: ServiceConnectionException)
}
