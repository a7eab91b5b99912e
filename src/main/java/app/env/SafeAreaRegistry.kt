/*
 * Connects DisplayObstructions listeners to DisplayObstructionsHelper. register wraps each
 * listener in an ObserverAdapter that copies the four DisplaySafeArea edges into a
 * DisplayObstructions.SafeArea. The observers list keeps each listener paired with its wrapper, so
 * unregister can hand the helper the same adapter it was given. Access to the list is synchronized
 * on the list itself, while the helper calls happen outside that lock.
 */
package app.env

import app.display.obstructions.DisplayObstructionsHelper
import app.display.obstructions.DisplaySafeArea
import app.device.DisplayObstructions

class SafeAreaRegistry : DisplayObstructions {

    val observers = ArrayList<ObserverAdapter>()

    override fun register(
        observer: DisplayObstructions.SafeAreaListener
    ) {
        val adapter = ObserverAdapter(observer)

        synchronized(observers) {
            observers += adapter
        }

        DisplayObstructionsHelper.addListener(adapter)
    }

    override fun unregister(
        observer: DisplayObstructions.SafeAreaListener
    ) {
        val existingAdapter = synchronized(observers) {
            // Only the first matching adapter is removed, so a listener registered twice needs two
            // unregister calls; an unknown listener leaves everything unchanged.
            observers.firstOrNull { it.felisObserver == observer }?.also {
                observers -= it
            }
        }

        if (existingAdapter != null) {
            DisplayObstructionsHelper.removeListener(existingAdapter)
        }
    }

    class ObserverAdapter(
        val felisObserver: DisplayObstructions.SafeAreaListener
    ) : DisplayObstructionsHelper.Listener {
        override fun onObstructionsChanged(safeArea: DisplaySafeArea) {
            felisObserver.onSafeAreaChanged(
                DisplayObstructions.SafeArea(
                    top = safeArea.top,
                    bottom = safeArea.bottom,
                    left = safeArea.left,
                    right = safeArea.right
                )
            )
        }
    }
}
