/*
 * Creates the connectivity observer and picks its implementation by the Android version the app
 * runs on. The context, activity gate and scope are read from their providers on each get call, so
 * each call constructs a new observer.
 */
package app.di.core

import android.content.Context
import android.os.Build
import app.context.wiring.ActivityGate
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserverApi23
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserverBase
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserverLegacy
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope

class ConnectivityObserverFactory(
    private val contextProvider: Provider<Context>,
    private val applicationStateProvider: Provider<ActivityGate>,
    private val scopeProvider: Provider<CoroutineScope>
) : Factory<ConnectivityObserverBase> {
    override fun get(): ConnectivityObserverBase {
        val context = contextProvider.get()
        val applicationState = applicationStateProvider.get()
        val scope = scopeProvider.get()
        // SDK 23 (M) and above gets the Api23 variant, and older devices, such as SDK 21, get the
        // Legacy one. The Suppress annotation silences deprecation warnings for this declaration.
        @Suppress("DEPRECATION") val value = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityObserverApi23(context, applicationState, scope)
        } else {
            ConnectivityObserverLegacy(context, applicationState, scope)
        }
        Preconditions.checkNotNullFromProvides(value)
        return value
    }
}
