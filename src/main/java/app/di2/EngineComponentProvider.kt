/*
 * Produces an EngineHelper from nine dependencies: shared preferences, the activity, the engine
 * messenger, the legacy engine binding, the IxbeNia plugin, analytics, the connectivity observer,
 * user support and app info. They go to its constructor in that order. Nothing is cached here,
 * because every get() asks each provider again and builds a new helper. Whether the objects
 * underneath are shared depends on how those providers are scoped.
 */
package app.di2

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import androidx.fragment.app.FragmentActivity
import android.content.SharedPreferences
import app.device.info.AppInfo
import app.engine.helper.EngineHelper
import app.usersupport.UserSupport
import analytics.core.Analytics
import com.ixtenix.engine.LegacyEngineBinding
import com.ixtenix.engine.ixbenia.IxbeNiaPlugin
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver

class EngineComponentProvider(
    @JvmField val preferencesProvider: Provider<SharedPreferences>,
    @JvmField val activityProvider: Provider<FragmentActivity>,
    @JvmField val messengerProvider: Provider<EngineMessenger>,
    @JvmField val bindingProvider: Provider<LegacyEngineBinding>,
    @JvmField val ixbeNiaPluginProvider: Provider<IxbeNiaPlugin>,
    @JvmField val analyticsProvider: Provider<Analytics>,
    @JvmField val connectivityObserverProvider: Provider<ConnectivityObserver>,
    @JvmField val userSupportProvider: Provider<UserSupport>,
    @JvmField val environmentInfoProvider: Provider<AppInfo>
) : Factory<EngineHelper> {

    override fun get(): EngineHelper {

        // Providers are resolved in constructor-argument order, so a provider that throws stops
        // the build before EngineHelper is created and before any later provider is asked.
        val preferences = preferencesProvider.get()
        val activity = activityProvider.get()
        val messenger = messengerProvider.get()
        val binding = bindingProvider.get()
        val ixbeNiaPlugin = ixbeNiaPluginProvider.get()
        val analytics = analyticsProvider.get()
        val connectivityObserver = connectivityObserverProvider.get()
        val userSupport = userSupportProvider.get()
        val environmentInfo = environmentInfoProvider.get()
        val newInstance = EngineHelper(
            preferences, activity, messenger, binding, ixbeNiaPlugin, analytics,
            connectivityObserver, userSupport, environmentInfo
        )
        // A null result becomes an immediate exception rather than being injected.
        Preconditions.checkNotNullFromProvides(newInstance)

        return newInstance
    }
}
