/*
 * Navigation step for an already-resolved deep link. After marking the screenshot background
 * pending, it builds a NavDeepLinkRequest and navigates, with options from NavigationImpl, only if
 * the graph has a matching deep link.
 */
package navigation.impl

import android.net.Uri
import androidx.navigation.NavDeepLinkRequest
import felis.provider.Logs
import app.resources.NavigationMarkers
import com.ixtenix.felis.navigation.impl.NavigationImpl

internal class NavigateDeepLinkAction(
    private val deepLink: String,
    private val navigationImpl: NavigationImpl,
    private val animated: Boolean,
    private val destinationId: Int?
) : Function0<Unit> {

    override fun invoke() {
        Logs.getLogger()
        NavigationMarkers.navigationMarker

        navigationImpl.screenshotBackground?.setPending(animated)

        val request = NavDeepLinkRequest.Builder.fromUri(Uri.parse(deepLink)).build()

        val navController = navigationImpl.navController

        if (navController.graph.hasDeepLink(request)) {
            // The code is stored before navigate because afterwards the current entry would be the
            // new destination. An unmatched link stores nothing.
            destinationId?.let {
                navigationImpl.resultHandler.storeRequestCode(it)
            }

            val navOptions = navigationImpl.buildNavOptions()

            navController.navigate(request, navOptions)
        } else {
            Logs.getLogger()
            NavigationMarkers.navigationMarker
        }
    }
}
