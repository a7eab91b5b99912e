/*
 * Content provider used as a startup hook: onCreate builds the app's dependency graph and starts
 * its core services, while the data methods do nothing. It creates an AppComponent only if
 * CoreComponent has none yet and publishes it through ServiceLocator. Every later step reads the
 * component from ServiceLocator, so that assignment must come first. After starting remote config
 * fetching, event sending and lifecycle listeners, it attaches compliance and connectivity-testing
 * observers to the config stream, plus a time-source observer unless the store check matches.
 */
package com.ixtenix.jalnorel.felis

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.app.framework.core.compliance.ComplianceUpdater
import app.component.ServiceLocator
import app.connectivity.testing.ConnectivityTesting
import app.device.InventoryDependencies
import app.di.AppComponent
import app.di.CoreComponent
import app.di.core.LegacyDependenciesModule
import app.env.FelisNameProvider
import app.env.NetworkProvider
import app.env.RegionProvider
import app.env.SafeAreaRegistry
import app.errorreporting.ErrorReporter
import dagger.internal.Preconditions
import felis.provider.Logs
import app.session.ActivityLifecycleObserver
import app.util.StoreChecks
import dagger.internal.DoubleCheck

/**
 * Content provider that initializes Felis when the application starts.
 */
public class FelisInitProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        ErrorReporter.leaveTaggedBreadcrumb(TAG, "start")
        // Throws if the provider has no context, which aborts startup before any component is
        // built.
        val context = context ?: throw IllegalStateException("context is null")
        Logs.getLogger().debug("FelisInitProvider initialize Felis")
        val regionProvider = RegionProvider(context)
        val felisNameProvider = FelisNameProvider()
        val networkProvider = NetworkProvider(context)
        val safeAreaRegistry = SafeAreaRegistry()
        // Built on every call but used only when a new AppComponent is created below.
        val dependencies = InventoryDependencies(
                regionProvider,
                felisNameProvider,
                networkProvider,
                safeAreaRegistry
        )
        // Keeps an existing component, so a graph set up elsewhere is not replaced.
        if (!CoreComponent.isInitialized()) {
            CoreComponent.instance =
                    AppComponent(
                            LegacyDependenciesModule(),
                            context,
                            context.applicationContext as Application,
                            dependencies
                    )
        }
        ServiceLocator.component = CoreComponent.get()
        // Tracking starts before the remaining setup, so that setup counts toward AppLoading.
        ServiceLocator.component.performanceTracker.startTracking("AppLoading")
        (ServiceLocator.component as AppComponent).remoteConfigRepository.get().fetch()
        (ServiceLocator.component as AppComponent).eventSourceProvider.get().initialize(
            (ServiceLocator.component as AppComponent).timeZoneProvider.get(),
            (ServiceLocator.component as AppComponent).localeProvider.get()
        )
        (ServiceLocator.component as AppComponent).eventSenderProvider.get().register()
        (ServiceLocator.component as AppComponent).eventSenderProvider.get().start()

        (ServiceLocator.component as AppComponent).let {
            // Registered on the Application, so the observer sees every activity from here on.
            it.application.registerActivityLifecycleCallbacks(
                    ActivityLifecycleObserver(
                            it.foregroundDetectorProvider.get()
                    )
            )
            // The UID is looked up when the first activity is created.
            it.uidRetrieverProvider.get().registerActivityListener(it.application)
        }
        val config = ServiceLocator.component.config
        // Each observer gets its own observeConfig() call, and nothing here removes them.
        config.observeConfig().let {
            val appComponent = ServiceLocator.component as AppComponent
            val legacyRegionProvider = appComponent.inventoryDependencies.countryManager
            // Throws if the inventory dependencies have no country manager, before the observer is
            // registered.
            Preconditions.checkNotNull(legacyRegionProvider)
            it.observeForever(ComplianceUpdater(
                    legacyRegionProvider,
                    appComponent.configProvider.get(),
                    appComponent.complianceProvider.get(),
                    appComponent.mainScope,
                    appComponent.connectivityObserverProvider.get()
            ))
        }
        // Retrofit client and default scope are wrapped as lazies, so they are created only when
        // first used and then reused.
        config.observeConfig().let {
            val appComponent = ServiceLocator.component as AppComponent
            it.observeForever(
                    ConnectivityTesting(
                            appComponent.configProvider.get(),
                            appComponent.analyticsProvider.get(),
                            appComponent.jsonParserProvider.get(),
                            appComponent.connectivityObserverProvider.get(),
                            DoubleCheck.lazy(appComponent.retrofitClientProvider),
                            DoubleCheck.lazy(appComponent.defaultScopeProvider)
                    )
            )
        }
        // The time source observer is skipped when the store check returns true.
        if (!StoreChecks.isChinaGeneralStore(context)) {
            config.observeConfig().let {
                it.observeForever((ServiceLocator.component as AppComponent).timeSourceProvider.get())
            }
        }
        // Reached only if every step above succeeded, so a missing end breadcrumb points to a
        // failure during startup.
        ErrorReporter.leaveTaggedBreadcrumb(TAG, "end")
        // Returning true reports the provider as loaded.
        return true
    }

    /**
     * The provider serves no data: inserts and queries return null, updates and deletes report
     * zero rows, and getType returns null.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    companion object {
        /**
         * Breadcrumb tag, the class's simple name.
         */
        private val TAG = FelisInitProvider::class.java.simpleName
    }
}
