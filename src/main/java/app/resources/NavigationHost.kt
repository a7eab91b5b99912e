/*
 * Base for screens shown in the shared custom destination. The two-argument navigate first queues
 * a NavigateCustomDestinationAction, passing canNavigate() as its animated flag along with the
 * result code, then calls the subclass's navigate(args). onClose pops with a result only when the
 * custom destination is the current back-stack entry. Both methods do nothing while navigation is
 * null.
 */
package app.resources

import android.os.Bundle
import felis.provider.Logs
import com.ixtenix.sabretooth.R
import navigation.impl.NavigateCustomDestinationAction
import navigation.impl.ResultAndPopAction
import com.ixtenix.felis.navigation.impl.NavigationImpl

abstract class NavigationHost<TArgs>(
) {
    var navigation: NavigationImpl? = null

    abstract fun canNavigate(): Boolean

    abstract fun navigate(args: TArgs? = null)

    fun navigate(args: TArgs? = null, resultCode: Int? = null) {
        navigation?.let {
            it.executeNavigationAction(NavigateCustomDestinationAction(it, canNavigate(), resultCode))

            navigate(args)
        }
    }

    fun onClose(
        resultCode: Int? = null,
        data: Bundle? = null
    ) {
        navigation?.let {
            val currentDestinationId = it.navController.currentBackStackEntry?.destination?.id

            if (currentDestinationId == R.id.felis_navigation_custom_destination) {
                Logs.getLogger()
                NavigationMarkers.navigationMarker

                it.executeNavigationAction(ResultAndPopAction(resultCode, it, data))
            } else {
                Logs.getLogger()
                NavigationMarkers.navigationMarker
            }
        }
    }
}
