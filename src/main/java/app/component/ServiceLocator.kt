/*
 * Gives global, static access to core services by reading them from one CoreComponent. That
 * component must be assigned before any accessor runs, or the lateinit read throws. Each accessor
 * reads component anew, so reassigning it changes what later calls return. Several methods are
 * aliases that return the same service, and @get:JvmName renames property getters so they do not
 * clash on the JVM with the explicit getX methods.
 */
package app.component

import analytics.core.Analytics
import app.device.info.AppInfo
import app.devicetime.SessionObservable
import app.di.AppComponent
import app.di.CoreComponent
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.session.Session

object ServiceLocator {
    lateinit var component: CoreComponent

    /**
     * Casts component to AppComponent, so this throws ClassCastException if a different
     * CoreComponent was assigned. The same holds for networkComponent.
     */
    @JvmStatic
    val deviceMonotonicClock: SessionObservable
        get() = (component as AppComponent).timeSourceProvider.get()

    @get:JvmName("performanceTrackerValue")
    val performanceTracker: AppInfo
        get() = component.deviceInfo

    @JvmStatic
    fun getPerformanceTracker(): AppInfo = performanceTracker

    @JvmStatic
    fun getAppInfo(): AppInfo = component.deviceInfo

    @get:JvmName("networkComponentValue")
    val networkComponent: NetworkComponent
        get() = (component as AppComponent).networkComponentProvider.get()

    @JvmStatic
    fun getNetworkComponent(): NetworkComponent = networkComponent

    @JvmStatic
    fun getNetworking(): NetworkComponent = networkComponent

    @JvmStatic
    val compliance: Compliance
        get() = component.compliance

    @get:JvmName("configValue")
    val config: Config
        get() = component.config

    @JvmStatic
    fun getConfig(): Config = config

    @JvmStatic
    fun getRemoteConfig(): Config = config

    @get:JvmName("sessionValue")
    val session: Session
        get() = component.session

    @JvmStatic
    fun getSession(): Session = session

    @JvmStatic
    fun getSessionManager(): Session = session

    @get:JvmName("analyticsValue")
    val analytics: Analytics
        get() = component.analytics

    @JvmStatic
    fun getAnalytics(): Analytics = component.analytics
}
