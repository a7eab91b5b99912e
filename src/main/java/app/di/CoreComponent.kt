/*
 * Declares an abstract holder of app-wide services, each exposed as an abstract property, with a
 * companion that keeps one process-wide instance. Something must assign instance before
 * getInstance, get or getComponent is called, because reading an unset lateinit property throws
 * UninitializedPropertyAccessException; isInitialized lets callers check first.
 */
package app.di

import android.content.SharedPreferences
import analytics.core.Analytics
import app.device.info.AppInfo
import app.device.info.TimedAppInfo
import app.cache.log.JsonParser
import app.performance.PerformanceTracker
import app.context.wiring.ActivityGate
import app.device.DisplayObstructions
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

abstract class CoreComponent {
    abstract val applicationState: ActivityGate
    abstract val legacyDependencies: DisplayObstructions

    abstract val session: Session
    abstract val performanceTracker: PerformanceTracker

    abstract val config: Config
    abstract val deviceInfo: AppInfo
    abstract val environmentInfo: TimedAppInfo
    abstract val preferences: SharedPreferences

    abstract val analytics: Analytics
    abstract val compliance: Compliance

    abstract val remoteConfigStorage: JsonParser
    abstract val connectivityObserver: ConnectivityObserver
    abstract val appScope: CoroutineScope
    abstract val defaultDispatcher: CoroutineDispatcher

    abstract val storageScope: CoroutineScope
    abstract val storageDispatcher: CoroutineDispatcher

    /**
     * Main-thread scope and dispatcher, for work that touches views or ad SDKs.
     */
    abstract val mainScope: CoroutineScope
    abstract val mainDispatcher: CoroutineDispatcher

    companion object {
        /**
         * JvmName renames the Java getter of instance to instanceValue, because the default getter
         * name getInstance would clash with the getInstance function below.
         */
        @get:JvmName("instanceValue")
        lateinit var instance: CoreComponent

        fun isInitialized(): Boolean = ::instance.isInitialized

        fun getInstance(): CoreComponent = instance

        fun get(): CoreComponent = instance

        /**
         * The cast is unchecked because T is erased, so asking for the wrong subtype fails with
         * ClassCastException where the result is used, not inside this call.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T : CoreComponent> getComponent(): T = instance as T
    }
}
