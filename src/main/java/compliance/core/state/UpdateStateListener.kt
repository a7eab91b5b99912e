/*
 * Callback invoked once a state update pass has fully finished.
 */
package compliance.core.state

interface UpdateStateListener {
  fun onUpdateFinished()
}
