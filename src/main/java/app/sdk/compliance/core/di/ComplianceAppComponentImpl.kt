/*
 * Wires the compliance objects by hand as a Dagger-style graph. Every provider is created when the
 * object is constructed, but DoubleCheck-wrapped ones build their value on the first get() and
 * then return that same instance. Data flows from the shared JSON serializer into the preference
 * storage and the persistence controller, which feed the checker factory and the facade. The three
 * state updaters and the preference collection controller draw on the same singletons plus the
 * core graph's analytics, device info and networking.
 */
package app.sdk.compliance.core.di

import android.content.Context
import app.compliance.data.ComplianceSource
import app.compliance.data.storage.ComplianceDataController
import app.compliance.data.storage.ComplianceDataControllerImpl
import app.compliance.data.storage.JsonSerializer
import app.compliance.facade.ComplianceFacade
import app.compliance.model.ComplianceDataSource
import app.compliance.preferences.CollectionListener
import app.compliance.preferences.PreferenceCollectionController
import app.compliance.preferences.PreferenceCollectorListener
import app.compliance.preferences.ReadyStateListener
import app.compliance.state.updater.ConsentNotifierFactory
import app.compliance.state.updater.ConsentProcessorFactory
import app.compliance.state.updater.ConsentServiceFactory
import app.compliance.state.updater.SchedulerFactoryProvider
import app.compliance.state.updater.StateUpdater
import app.compliance.state.updater.UpdaterDefaults
import app.consent.di.JsonParserFactory
import app.consent.di.ProviderHolder
import app.consent.di.SharedPreferencesProviderFactory
import app.consent.networking.StorageProviderFactory
import app.consent.source.SharedPreferencesConsentSource
import app.di.AppComponent
import app.di.CoreComponent
import com.ixtenix.compliance.api.service.networking.NetworkingService
import com.ixtenix.compliance.core.data.internal.SystemDataController
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import compliance.checker2.ComplianceCheckerFactory
import compliance.checker2.ComplianceCheckerProvider
import compliance.core.state.UpdateStateListener
import compliance.evaluator.factory.EvaluatorFactory
import compliance.renderer.ComplianceRendererController
import compliance.renderer.ComplianceView
import compliance.renderer.SchedulerFactory
import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory
import f.e.b.b.k.b.c.storage.DefaultComplianceDataStore
import f.e.b.b.k.b.c.storage.LocalFileStore
import f.e.b.b.k.b.d.keys.ComplianceStorage
import f.e.b.b.k.b.d.keys.PreferenceMigrator
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The compliance graph ComplianceManager.load builds once, from the core graph, the application
 * context and the manager's own listener roles.
 */
@Suppress("UNCHECKED_CAST")
internal class ComplianceAppComponentImpl(
    val coreComponent: CoreComponent,
    val context: Context,
    val updateStateListener: UpdateStateListener,
    val preferenceSettingsListener: PreferenceCollectorListener,
    val collectionListener: CollectionListener,
    val readyStateListener: ReadyStateListener
) : ProviderHolder {

    /**
     * Each get() returns this same context.
     */
    private val contextProvider: Provider<Context> = InstanceFactory.create(context)

    /**
     * The Moshi instance is built once, at the first get(), and shared by every consumer below;
     * the cast is unchecked, so a mismatched type would only fail where the value is used.
     */
    val jsonSerializerProvider: Provider<JsonSerializer> = DoubleCheck.provider(
        JsonParserFactory(Provider<Moshi> { Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build() }) as Provider<JsonSerializer>
    )

    /**
     * Factory constructor arguments are read at construction, so a provider must be declared after
     * those it takes; Kotlin runs property initializers in order, and an earlier reference would
     * pass null.
     */
    val complianceStorageProvider: Provider<ComplianceStorage> = DoubleCheck.provider(
        SharedPreferencesProviderFactory(contextProvider, Provider<PreferenceMigrator> { PreferenceMigrator() }, jsonSerializerProvider) as Provider<ComplianceStorage>
    )

    val persistenceDataControllerProvider: Provider<ComplianceDataController> = DoubleCheck.provider(
        Provider<ComplianceDataController> {
            // Inside the lambda, providers are read only on the first get(), so both
            // jsonSerializerProvider.get() calls return the same serializer.
            ComplianceDataControllerImpl(
                DefaultComplianceDataStore(
                    LocalFileStore(context),
                    jsonSerializerProvider.get(),
                    coreComponent.analytics,
                    context
                ),
                complianceStorageProvider.get(),
                jsonSerializerProvider.get()
            )
        }
    )

    /**
     * readyStateListener is handed to this single SystemDataController.
     */
    val iabDataStorageProvider: Provider<ComplianceSource> = DoubleCheck.provider(
        Provider<ComplianceSource> { SystemDataController(readyStateListener, context) }
    )

    /**
     * Uses the same data source, controller and storage instances that preferencesProvider passes
     * to the facade.
     */
    val checkerFactoryProvider: Provider<ComplianceCheckerProvider> = DoubleCheck.provider(
        Provider<ComplianceCheckerProvider> {
            ComplianceCheckerFactory(
                iabDataStorageProvider.get(),
                persistenceDataControllerProvider.get(),
                complianceStorageProvider.get(),
                EvaluatorFactory(),
                context
            )
        }
    )

    /**
     * Built from the same singletons as the checker factory, so the facade and the checker work on
     * one shared state.
     */
    val preferencesProvider: Provider<ComplianceDataSource> = DoubleCheck.provider(
        Provider<ComplianceDataSource> {
            ComplianceFacade(
                iabDataStorageProvider.get(),
                SharedPreferencesConsentSource(complianceStorageProvider.get()),
                persistenceDataControllerProvider.get(),
                checkerFactoryProvider.get()
            )
        }
    )

    /**
     * Not cached: each get() reads coreComponent again.
     */
    private val analyticsProvider = Provider { coreComponent.analytics }
    private val appInfoProvider = Provider { coreComponent.deviceInfo }
    /**
     * Construction throws ClassCastException unless coreComponent is also an AppComponent.
     */
    private val networkingServiceProvider: Provider<NetworkingService> =
        StorageProviderFactory((coreComponent as AppComponent).externalNetworkingServiceProvider) as Provider<NetworkingService>
    /**
     * Builds a new PreferenceCollectionController on every get().
     */
    private val preferenceCollectionControllerProvider = Provider { preferenceCollectionController() }

    /**
     * The three updaters receive the same serializer, storage and persistence singletons; they
     * differ in their remaining inputs.
     */
    val firstStateUpdaterProvider: Provider<StateUpdater> = ConsentServiceFactory(
        analyticsProvider,
        jsonSerializerProvider,
        networkingServiceProvider,
        complianceStorageProvider,
        persistenceDataControllerProvider,
        SchedulerFactoryProvider() as Provider<UpdaterDefaults>,
        preferenceCollectionControllerProvider
    ) as Provider<StateUpdater>

    val secondStateUpdaterProvider: Provider<StateUpdater> = ConsentNotifierFactory(
        analyticsProvider,
        contextProvider,
        networkingServiceProvider,
        complianceStorageProvider,
        persistenceDataControllerProvider,
        jsonSerializerProvider
    ) as Provider<StateUpdater>

    val thirdStateUpdaterProvider: Provider<StateUpdater> = ConsentProcessorFactory(
        analyticsProvider,
        jsonSerializerProvider,
        networkingServiceProvider,
        complianceStorageProvider,
        persistenceDataControllerProvider,
        appInfoProvider
    ) as Provider<StateUpdater>

    /**
     * Not memoized: each call builds a new controller holding the listeners given to the
     * constructor.
     */
    fun preferenceCollectionController(): PreferenceCollectionController =
        PreferenceCollectionController(
            complianceStorageProvider.get(),
            coreComponent.analytics,
            persistenceDataControllerProvider.get(),
            collectionListener,
            preferenceSettingsListener,
            EvaluatorFactory(),
            jsonSerializerProvider.get(),
            coreComponent.deviceInfo
        )

    /**
     * Each call builds a new renderer; its view comes from a SchedulerFactory bound to the main
     * dispatcher, cast to ComplianceView.
     */
    fun rendererController(): ComplianceRendererController =
        ComplianceRendererController(
            jsonSerializerProvider.get(),
            complianceStorageProvider.get(),
            SchedulerFactory(appInfoProvider, Provider<CoroutineDispatcher> { Dispatchers.Main }).get() as ComplianceView
        )
}
