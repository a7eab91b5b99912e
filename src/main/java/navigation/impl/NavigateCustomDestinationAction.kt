/*
 * Navigation step to the shared custom destination. It marks the screenshot background pending,
 * then stores the result code on the current back-stack entry before navigating, so the code
 * attaches to the screen that asked rather than to the new one.
 */
package navigation.impl

import felis.provider.Logs
import com.ixtenix.sabretooth.R
import app.resources.NavigationMarkers
import com.ixtenix.felis.navigation.impl.NavigationImpl

internal class NavigateCustomDestinationAction(
    private val navigationImpl: NavigationImpl,
    private val animated: Boolean,
    private val resultCode: Int?
) : Function0<Unit> {

    override fun invoke() {
        Logs.getLogger()
        NavigationMarkers.navigationMarker

        navigationImpl.screenshotBackground?.setPending(animated)

        resultCode?.let {
            navigationImpl.resultHandler.storeRequestCode(it)
        }

        val navController = navigationImpl.navController

        navController.navigate(R.id.felis_navigation_custom_destination)
    }
}
