/*
 * Builds the services the mediation adapter needs, then the adapter itself, as static factory
 * functions. External inventory factories found by ServiceLoader are loaded with the Context and
 * fed into an AdProviderRegistry; that registry, along with the legislation, analytics and
 * app-context services, goes to the adapter's setup once a matching implementation is found, and
 * no match gives null.
 */
package app.di.providers

import android.content.Context
import analytics.core.Analytics
import app.device.info.AppInfo
import app.performance.PerformanceTracker
import f.e.d.m.inventory.Defaults
import app.di.inventory.wrapper.AppInventoryContext
import ad.core.AdMediationAdapter
import ad.core.callback.AdErrorListener
import ad.core.callback.AdItemCallback
import ad.core.callback.AdStateListener
import ad.core.callback.AdTrackingListener
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import com.ixtenix.inventory.api.o7.NetworkingService
import java.util.ServiceLoader

internal object ProviderModules {

    /**
     * Arguments go to AppContextServiceImpl by position, in a different order from this parameter
     * list, so a change to either list must keep the mapping, such as environmentInfo into the
     * appInfo slot.
     */
    @JvmStatic
    fun createAppContextService(
        connectivityObserver: ConnectivityObserver,
        environmentInfo: AppInfo,
        compliance: Compliance,
        installedAppsProvider: InstalledAppsProvider,
        context: Context,
        config: Config,
        billing: Billing,
        session: Session,
    ): AdErrorListener =
        AppContextServiceImpl(
            context,
            connectivityObserver,
            installedAppsProvider,
            environmentInfo,
            compliance,
            config,
            billing,
            session,
        )

    @JvmStatic
    fun createLegislationService(
        compliance: Compliance,
        ibaMapper: Defaults
    ): AdTrackingListener {
        return LegislationServiceImpl(compliance, ibaMapper)
    }

    @JvmStatic
    fun createAnalyticsService(
        analytics: Analytics
    ): AdStateListener {
        return ServiceBridge(analytics)
    }

    @JvmStatic
    fun createAdProviderService(
        externalSdkFactoryList: List<@JvmSuppressWildcards AppInventoryContext>
    ): AdItemCallback {
        // Factories are filed in list order; a later one with the same type, title and clickUrl
        // replaces an earlier one, and one with an unsupported type throws out of this function.
        return AdProviderRegistry().apply {
            for (factory in externalSdkFactoryList) {
                onItemLoaded(factory)
            }
        }
    }

    @JvmStatic
    fun loadExternalSdkFactories(context: Context): List<AppInventoryContext> {
        return buildList {
            with(ServiceLoader.load(AppInventoryContext::class.java, AppInventoryContext::class.java.classLoader)) {
                // Each implementation runs load(context) before it is added, so every returned
                // factory is already loaded; with none on the classpath the list is empty.
                iterator().forEach { factory ->
                    factory.load(context)
                    add(factory)
                }
            }
        }
    }

// Finds the debug or release Navidad implementation and sets it up; null when none is present.
@JvmStatic
@JvmName("provideMediationAdapter")
fun provideNavidadAdapter(
    performanceTracker: PerformanceTracker,
    context: Context,
    networkingService: NetworkingService,
    legislationService: AdTrackingListener,
    analyticsService: AdStateListener,
    appContextService: AdErrorListener,
    adProviderService: AdItemCallback
): AdMediationAdapter? =
    performanceTracker.measure("ProvideNavidad") {
        // runCatching covers only the lookup: a failure while scanning yields null, but an
        // exception from setup is not caught and reaches the caller.
        runCatching {
            ServiceLoader.load(AdMediationAdapter::class.java, AdMediationAdapter::class.java.classLoader)
                .iterator()
                .asSequence()
                .firstOrNull {
                    // Only these two exact class names qualify; if both are present the loader's
                    // first one wins, and every other implementation is ignored.
                    val className = it.javaClass.canonicalName
                    className == "com.ixtenix.inventory.navidad.O7AdsNavidadDebug"
                            || className == "com.ixtenix.inventory.navidad.O7AdsNavidad"
                }
        }.getOrNull()?.also { adapter ->
            adapter.setup(
                context,
                networkingService,
                legislationService,
                analyticsService,
                appContextService,
                adProviderService
            )
        }
    }
}
