package app.di2

import android.content.SharedPreferences
import app.device.info.AppInfo
import app.engine.helper.EngineHelper
import app.news.CoroutineUtils
import app.usersupport.UserSupport
import analytics.core.Analytics
import com.ixtenix.engine.LegacyEngineBinding
import com.ixtenix.engine.ixbenia.IxbeNiaPlugin
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import j.m.d.w

class EngineComponentProvider(
    @JvmField val preferencesProvider: m.a.a<SharedPreferences>,
    @JvmField val activityProvider: m.a.a<w>,
    @JvmField val messengerProvider: m.a.a<EngineMessenger>,
    @JvmField val bindingProvider: m.a.a<LegacyEngineBinding>,
    @JvmField val ixbeNiaPluginProvider: m.a.a<IxbeNiaPlugin>,
    @JvmField val analyticsProvider: m.a.a<Analytics>,
    @JvmField val connectivityObserverProvider: m.a.a<ConnectivityObserver>,
    @JvmField val userSupportProvider: m.a.a<UserSupport>,
    @JvmField val environmentInfoProvider: m.a.a<AppInfo>
) : l.b.c<EngineHelper> {

    /**
     * Every dependency is fetched on each call and a new EngineHelper is built, so callers share
     * instances only where the providers return shared ones.
     */
    override fun get(): EngineHelper {

        val preferences = preferencesProvider.get()
        val activity = activityProvider.get()
        val messenger = messengerProvider.get()
        val binding = bindingProvider.get()
        val ixbeNiaPlugin = ixbeNiaPluginProvider.get()
        val analytics = analyticsProvider.get()
        val connectivityObserver = connectivityObserverProvider.get()
        val userSupport = userSupportProvider.get()
        val environmentInfo = environmentInfoProvider.get()
        // Arguments follow the EngineHelper constructor order; all providers are queried before
        // construction starts.
        val newInstance = EngineHelper(
            preferences, activity, messenger, binding, ixbeNiaPlugin, analytics,
            connectivityObserver, userSupport, environmentInfo
        )
        CoroutineUtils.checkValue(newInstance)

        return newInstance
    }
}
