/*
 * Hands each activity a deeplink handler and an alternative deeplink handler. Each comes from its
 * loader through getOrCreate on a LifecycleOwnerCache keyed by the activity. A null result means
 * no implementation was registered.
 */
package felis.links.provider

import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.core.util.LifecycleOwnerCache
import felis.core.device.di.AltDeeplinkHandlerLoader
import felis.core.device.di.DeeplinkHandlerLoader

object DeeplinkProviders {

    private val deeplinkHandlers = LifecycleOwnerCache<DeeplinkHandler?>()

    private val altDeeplinkHandlers = LifecycleOwnerCache<AltDeeplinkHandler?>()

    fun getDeeplinkHandler(activity: FragmentActivity): DeeplinkHandler? {
        return deeplinkHandlers.getOrCreate(activity) {
            // The application context is passed, so the loaded handler holds no reference to the
            // activity.
            DeeplinkHandlerLoader.loadHandler(activity.applicationContext)
        }
    }

    fun getAltDeeplinkHandler(activity: FragmentActivity): AltDeeplinkHandler? {
        return altDeeplinkHandlers.getOrCreate(activity) {
            AltDeeplinkHandlerLoader.loadHandler(activity.applicationContext)
        }
    }
}
