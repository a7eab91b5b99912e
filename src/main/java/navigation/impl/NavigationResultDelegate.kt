/*
 * Passes results back to the requesting screen through that screen's SavedStateHandle.
 * storeRequestCode, called before navigating away, puts the request code on the current back-stack
 * entry and clears any old result. deliverResult later reads both keys and offers the result to
 * the listeners. navController must be set before storeRequestCode runs, because requireNotNull
 * throws otherwise.
 */
package navigation.impl

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavController
import app.util.forEachSynchronized
import felis.provider.Logs
import app.resources.NavigationMarkers
import com.ixtenix.felis.navigation.Navigation

internal class NavigationResultDelegate {

    val resultListeners = ArrayList<Navigation.ActivityResultListener>()

    var navController: NavController? = null

    var pendingResult: NavigationResult? = null

    fun deliverResult(savedState: SavedStateHandle, listeners: List<Navigation.ActivityResultListener>) {
        val requestCode = savedState.get<Int>(EXTRA_REQUEST_CODE)

        if (requestCode != null) {
            val result = savedState.get<NavigationResult>(EXTRA_RESULT)

            if (result != null) {
                var notifySuccess = false

                // Because of ||, once one listener returns true the rest are not called. For
                // example, if the first listener returns true, none of the others runs.
                listeners.forEachSynchronized {
                    notifySuccess = notifySuccess || it.onActivityResult(requestCode, result.resultCode, result.data)
                }

                if (notifySuccess) {
                    Logs.getLogger()
                    NavigationMarkers.navigationMarker
                    val message = "Notify result, requestCode: '$requestCode', result: '$result'"

                    // Both keys are cleared only after a listener handled the result, so an
                    // unhandled result stays for a later delivery.
                    if (savedState.get<NavigationResult>(EXTRA_RESULT) != null) {
                        savedState.remove<NavigationResult>(EXTRA_RESULT)
                        savedState.remove<Int>(EXTRA_REQUEST_CODE)
                    }
                }
            }
        }
    }

    fun storeRequestCode(requestCode: Int) {
        requireNotNull(navController).let {
            val savedState = it.currentBackStackEntry?.savedStateHandle

            savedState?.let {
                savedState.set(EXTRA_REQUEST_CODE, requestCode)
                savedState.remove<NavigationResult>(EXTRA_RESULT)
            }
        }
    }

    companion object {

        private const val EXTRA_REQUEST_CODE = "Navigation.reqCode"

        private const val EXTRA_RESULT = "Navigation.result"
    }
}
