package felis.links.provider

import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.core.util.LifecycleOwnerCache
import felis.core.device.di.DeviceAdapterFactory
import felis.core.device.di.SettingsAdapterFactory

object DeeplinkProviders {

    private val deeplinkHandlers = LifecycleOwnerCache<DeeplinkHandler>()

    private val altDeeplinkHandlers = LifecycleOwnerCache<AltDeeplinkHandler>()

    fun getDeeplinkHandler(activity: FragmentActivity): DeeplinkHandler? {
        // Only the application context reaches the factory, so a cached handler does not hold on
        // to the activity.
        return deeplinkHandlers.getOrCreate(activity) {
            DeviceAdapterFactory(activity.applicationContext).createAdapter()
        }
    }

    fun getAltDeeplinkHandler(activity: FragmentActivity): AltDeeplinkHandler? {
        return altDeeplinkHandlers.getOrCreate(activity) {
            // Same scheme as above, with a separate cache so each handler type is stored
            // independently.
            val settingsAdapter = SettingsAdapterFactory(activity.applicationContext)
            settingsAdapter.createSettings()
        }
    }
}
