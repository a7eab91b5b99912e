/*
 * Forwards back presses to the wrapped handler only while its lifecycle is at least STARTED;
 * otherwise it returns false, leaving the press unhandled.
 */
package navigation.impl

import androidx.lifecycle.Lifecycle
import com.ixtenix.felis.navigation.Navigation

internal class LifecycleNavigationListener(
    private val lifecycle: Lifecycle,
    val listener: Navigation.BackHandler
) : Navigation.BackHandler {

    override fun onBackPressed(): Boolean {
        return if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            listener.onBackPressed()
        } else false
    }
}
