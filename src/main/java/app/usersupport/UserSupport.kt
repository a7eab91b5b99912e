/*
 * Declares opening support dialog or center, pending-message state, availability, listener.
 */
package app.usersupport

interface UserSupport {
    fun showDialog()

    fun showCenter()

    fun isMessagePending(): Boolean

    fun setListener(listener: Listener)

    suspend fun isAvailable(): Boolean

    interface Listener
}
