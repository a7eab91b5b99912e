/*
 * Callback that receives the new ready state as a boolean.
 */
package app.compliance.preferences

internal interface ReadyStateListener {
    fun onReadyChanged(ready: Boolean)
}
