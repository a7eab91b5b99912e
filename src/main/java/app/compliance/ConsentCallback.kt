/*
 * Two callbacks reporting whether the user accepted or declined consent.
 */
package app.compliance

interface ConsentCallback {
    fun onAccept()
    fun onDecline()
}
