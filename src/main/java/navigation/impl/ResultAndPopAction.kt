/*
 * Closes the current destination. When a code is given, it first leaves a NavigationResult with
 * that code and the Bundle in resultHandler.pendingResult; with a null code nothing is stored and
 * the back stack is only popped.
 */
package navigation.impl

import android.os.Bundle
import felis.provider.Logs
import app.resources.NavigationMarkers
import com.ixtenix.felis.navigation.impl.NavigationImpl

internal class ResultAndPopAction(
    private val destinationId: Int?,
    private val navigationImpl: NavigationImpl,
    private val arguments: Bundle?
) : Function0<Unit> {

    override fun invoke() {
        Logs.getLogger()
        NavigationMarkers.navigationMarker

        destinationId?.let {
            navigationImpl.resultHandler.pendingResult = NavigationResult(it, arguments)
        }


        val navController = navigationImpl.navController

        navController.popBackStack()
    }
}
