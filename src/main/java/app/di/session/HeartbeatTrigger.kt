/*
 * Contract for subscribing to heartbeat trigger events and enabling heartbeat sending.
 */
package app.di.session

interface HeartbeatTrigger {
    fun start()
    fun register()
}
