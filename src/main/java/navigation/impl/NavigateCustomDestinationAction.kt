package navigation.impl

import felis.provider.Logs
import app.sdk.core.navigation.DestinationIds
import app.resources.NavigationMarkers
import com.ixtenix.felis.navigation.impl.NavigationImpl

/**
 * Pushes the placeholder destination used by NavigationHost screens.
 */
internal class NavigateCustomDestinationAction(
    private val navigationImpl: NavigationImpl,
    private val animated: Boolean,
    private val resultCode: Int?
) : Function0<Unit> {

    override fun invoke() {
        Logs.getLogger()
        NavigationMarkers.navigationMarker

        navigationImpl.background?.setPending(animated)

        // Stored on the caller's entry before navigate() makes the placeholder current.
        resultCode?.let {
            navigationImpl.resultDelegate.storeRequestCode(it)
        }

        val navController = navigationImpl.navController

        navController.navigate(DestinationIds.felis_navigation_custom_destination)
    }
}
