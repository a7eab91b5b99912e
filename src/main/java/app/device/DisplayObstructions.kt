/*
 * Lets listeners register and unregister for safe-area changes, each reported as top, bottom, left
 * and right integer values.
 */
package app.device

interface DisplayObstructions {

    fun register(listener : SafeAreaListener)
    fun unregister(listener : SafeAreaListener)

    interface SafeAreaListener {
        fun onSafeAreaChanged(area : SafeArea)
    }

    data class SafeArea(val top : Int, val bottom : Int, val left : Int, val right : Int)

}
