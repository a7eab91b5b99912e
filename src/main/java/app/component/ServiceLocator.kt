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
    /**
     * Must be assigned before any getter below is read. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var component: CoreComponent

    /**
     * Casts to AppComponent on every read, so a component that is only a CoreComponent fails here
     * with ClassCastException.
     */
    @JvmStatic
    val deviceMonotonicClock: SessionObservable
        get() = (component as AppComponent).timeSourceProvider.get()

    @JvmStatic
    val performanceTracker: AppInfo
        get() = component.getDeviceInfo()

    @JvmStatic
    val networkComponent: NetworkComponent
        get() = (component as AppComponent).dispatcherProvider.get()

    @JvmStatic
    val compliance: Compliance
        get() = component.getCompliance()

    @JvmStatic
    val config: Config
        get() = component.getConfig()

    @JvmStatic
    val session: Session
        get() = component.getSession()

    @JvmStatic
    val analytics: Analytics
        get() = component.getAnalytics()
}
