@file:Suppress("UNCHECKED_CAST")

package app.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.analytics.tracker.external.ExternalAnalyticsTracker
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.RemoteConfigRepository
import com.ixtenix.felis.core.config.RemoteConfigRepositoryImpl
import com.ixtenix.felis.core.info.EnvironmentInfoImpl
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.cache.StorageCache
import com.ixtenix.felis.core.networking.client.FelisHttpClient
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.core.time.DeviceTimeImpl

import app.NetworkEnvironment
import app.NetworkEnvironmentImpl
import app.NetworkEnvironmentImplFactory
import analytics.core.Analytics
import app.analytics.AnalyticsEventSerializer
import app.analytics.AnalyticsEventSerializerFactory
import analytics.core.AnalyticsImpl
import app.analytics.AnalyticsImplFactory
import app.analytics.AnalyticsInternal
import app.analytics.AnalyticsPreferencesMigrationFactory
import app.analytics.tracker.InternalTracker
import app.analytics.tracker.preferences.TrackerPreferences
import app.analytics.tracker.preferences.TrackerPreferencesImpl
import app.analytics.tracker.preferences.TrackerPreferencesImplFactory
import app.config.BundledRemoteConfig
import app.config.BundledRemoteConfigFactory
import app.remoteconfig.ConfigImpl
import app.config.ConfigImplFactory
import app.config.InstalledAppsRepository
import app.config.InstalledAppsRepositoryFactory
import app.config.RemoteConfigApi
import app.remoteconfig.RemoteConfigCache
import app.config.RemoteConfigCacheFactory
import app.remoteconfig.RemoteConfigNetwork
import app.config.RemoteConfigNetworkFactory
import app.remoteconfig.RemoteConfigPostBody
import app.config.RemoteConfigPostBodyFactory
import app.remoteconfig.RemoteConfigQueryParams
import app.config.RemoteConfigQueryParamsFactory
import app.config.RemoteConfigRepositoryImplFactory
import app.config.parser.RemoteConfigParserFactory
import app.di.core.LegacyDependenciesModule
import app.di.core.ProvideAnalyticsDispatcherFactory
import app.di.core.ProvideAnalyticsFactory
import app.di.core.ProvideAnalyticsScopeFactory
import app.di.core.ProvideCacheDirFactory
import app.di.core.ProvideClockFactory
import app.di.core.ProvideComplianceFactory
import app.di.core.ProvideConfigDispatcherFactory
import app.di.core.ProvideConfigScopeFactory
import app.di.core.ProvideConnectivityObserverFactory
import app.di.core.ProvideDefaultDispatcherFactory
import app.di.core.ProvideDefaultScopeFactory
import app.di.core.ProvideEnvironmentInfoFactory
import app.di.core.ProvideExternalNetworkingApiFactory
import app.di.core.ProvideExternalTrackersFactory
import app.di.core.ProvideHeartbeatApiFactory
import app.di.core.ProvideHttpClientFactory
import app.di.core.ProvideInterceptorsFactory
import app.di.core.ProvideInternalTrackerFactory
import app.di.core.ProvideJsonSerializerFactory
import app.di.core.ProvideLegacyQueryParamsFactory
import app.di.core.ProvideLegacyRequestDataFactory
import app.di.core.ProvideLegacyRequestExtrasFactory
import app.di.core.ProvideMainDispatcherFactory
import app.di.core.ProvideMainScopeFactory
import app.di.core.ProvideNetworkDispatcherFactory
import app.di.core.ProvideNetworkScopeFactory
import app.di.core.ProvideRemoteConfigApiFactory
import app.di.core.ProvideRequestHeadersFactory
import app.di.core.ProvideRestAdapterFactory
import app.di.core.ProvideSharedPreferencesFactory
import app.di.core.ProvideStorageCacheFactory
import app.di.core.ProvideStorageDispatcherFactory
import app.di.core.ProvideStorageScopeFactory
import app.di.core.ProvideUidStoresFactory
import app.environment.AppBuildInfo
import app.environment.AppBuildInfoFactory
import app.environment.EnvironmentInfo
import app.environment.EnvironmentInfoImplFactory
import app.environment.EnvironmentInfoInternal
import app.environment.EnvironmentPreferencesMigrationFactory
import app.environment.InstalledAppsSource
import app.environment.InstalledAppsSourceFactory
import app.storage.core.UidRetriever
import app.storage.core.UidRetrieverImpl
import app.environment.uid.UidRetrieverImplFactory
import app.environment.uid.store.IdentifierCache
import app.environment.uid.store.IdentifierCacheFactory
import app.environment.uid.store.LocalFileUidStore
import app.environment.uid.store.LocalFileUidStoreFactory
import app.environment.uid.store.PreferencesUidStore
import app.environment.uid.store.PreferencesUidStoreFactory
import app.environment.uid.store.UidStore
import app.di.session.HeartbeatApi
import app.di.session.HeartbeatRequest
import app.heartbeat.HeartbeatRequestFactory
import app.di.session.HeartbeatStorage
import app.heartbeat.HeartbeatStorageFactory
import app.di.session.HeartbeatTrigger
import app.di.session.HeartbeatTriggerImpl
import app.heartbeat.HeartbeatTriggerImplFactory
import app.cache.CommonQueryParamsProviderImpl
import app.networking.CommonQueryParamsProviderImplFactory
import app.networking.ExternalNetworkingApi
import app.cache.ExternalNetworkingService
import app.networking.ExternalNetworkingServiceFactory
import app.networking.cache.CacheFileManager
import app.networking.cache.CacheFileManagerFactory
import app.networking.cache.CacheStrategy
import app.networking.cache.CacheStrategyFactory
import app.cache.query.FelisHttpClientImpl
import app.networking.client.FelisHttpClientImplFactory
import app.device.info.DeviceInfo
import app.cache.info.DeviceInfoImpl
import app.networking.device.DeviceInfoImplFactory
import app.networking.interceptor.RequestInterceptor
import app.cache.log.JsonParser
import app.cache.log.JsonParserImpl
import app.cache.log.LogFactory
import app.networking.settings.NetworkSettings
import app.networking.settings.NetworkSettingsImpl
import app.networking.settings.NetworkSettingsImplFactory
import app.networking.settings.RequestHeaders
import app.performance.PerformanceReporter
import app.performance.PerformanceReporterImpl
import app.performance.PerformanceReporterImplFactory
import app.performance.PerformanceTracker
import app.performance.PerformanceTrackerImpl
import app.performance.PerformanceTrackerImplFactory
import app.lifecycle.ApplicationState
import app.lifecycle.ApplicationStateImpl
import app.lifecycle.ApplicationStateImplFactory
import app.session.SessionImpl
import app.session.SessionImplFactory
import app.session.SessionPreferencesMigrationFactory
import app.session.SessionStore
import app.session.SessionStoreFactory
import app.session.SessionTimer
import app.session.SessionTimerFactory
import app.storage.PreferencesMigration
import app.time.DeviceTime
import app.time.DeviceTimeImplFactory
import app.devicetime.DeviceTimeStore
import app.devicetime.DeviceTimeStoreImpl
import app.time.DeviceTimeStoreImplFactory

import common.ProvisionChecks

import dagger.internal.DelegateFactory
import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory
import dagger.internal.SetFactory

import javax.inject.Provider

import app.device.InventoryDependencies
import legacy.LegacyQueryParams
import legacy.LegacyRequestData
import legacy.LegacyRequestExtras
import legacy.LegacyServices

import java.io.File

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

import s.c0

/**
 * Wires the app-wide object graph by hand. Every property only stores a provider; nothing is built
 * until a getter or another provider calls get(). Property initializers and init blocks run top to
 * bottom, so each placeholder must be bound by setDelegate before the constructor returns. A get()
 * on an unbound DelegateFactory throws.
 */
class AppComponent(
    val legacyBridge: LegacyDependenciesModule,
    val context: Context,
    val application: Application,
    val legacyDependencies: InventoryDependencies,
    constructorAccess: ComponentConstructorAccess?,
) : CoreComponent() {

    /**
     * Dispatcher providers are wrapped in DoubleCheck, so each dispatcher is created once per
     * component. The scope factories built from them are not wrapped, so every get() on a scope
     * provider makes a new scope over the same shared dispatcher.
     */
    val storageDispatcherProvider: Provider<CoroutineDispatcher> =
        DoubleCheck.provider(ProvideStorageDispatcherFactory.InstanceHolder.INSTANCE)
    val mainDispatcherProvider: Provider<CoroutineDispatcher> =
        DoubleCheck.provider(ProvideMainDispatcherFactory.InstanceHolder.INSTANCE)
    val configDispatcherProvider: Provider<CoroutineDispatcher> =
        DoubleCheck.provider(ProvideConfigDispatcherFactory.InstanceHolder.INSTANCE)
    val networkDispatcherProvider: Provider<CoroutineDispatcher> =
        DoubleCheck.provider(ProvideNetworkDispatcherFactory.InstanceHolder.INSTANCE)
    val defaultDispatcherProvider: Provider<CoroutineDispatcher> =
        DoubleCheck.provider(ProvideDefaultDispatcherFactory.InstanceHolder.INSTANCE)
    val analyticsDispatcherProvider: Provider<CoroutineDispatcher> =
        DoubleCheck.provider(ProvideAnalyticsDispatcherFactory.InstanceHolder.INSTANCE)

    val contextProvider: Provider<Context> = InstanceFactory.create(context)
    val applicationProvider: Provider<Application> = InstanceFactory.create(application)
    val applicationStateImplProvider: Provider<ApplicationStateImpl> =
        ApplicationStateImplFactory(applicationProvider)
    /**
     * Provider is invariant in Java, so a cached provider of the implementation is re-typed to its
     * interface. The file-level suppression covers these unchecked casts.
     */
    val applicationStateProvider: Provider<ApplicationState> =
        DoubleCheck.provider(applicationStateImplProvider) as Provider<ApplicationState>

    val jsonSerializerProvider: Provider<f.f.a.g0> =
        DoubleCheck.provider(ProvideJsonSerializerFactory.InstanceHolder.INSTANCE)
    /**
     * Parser and serializer are cached. The event serializer below is not, so each get() builds a
     * new serializer over the shared parser.
     */
    val jsonParserImplProvider: Provider<JsonParserImpl> = LogFactory(jsonSerializerProvider)
    val jsonParserProvider: Provider<JsonParser> =
        DoubleCheck.provider(jsonParserImplProvider) as Provider<JsonParser>
    val eventSerializerProvider: Provider<AnalyticsEventSerializer> =
        AnalyticsEventSerializerFactory(jsonParserProvider)
    val analyticsScopeProvider: Provider<CoroutineScope> = ProvideAnalyticsScopeFactory(analyticsDispatcherProvider)

    // Bound further down, once the providers it depends on exist
    val sharedPreferencesProvider: Provider<SharedPreferences> = DelegateFactory()

    val trackerPreferencesImplProvider: Provider<TrackerPreferencesImpl> =
        TrackerPreferencesImplFactory(sharedPreferencesProvider)
    val trackerPreferencesProvider: Provider<TrackerPreferences> =
        DoubleCheck.provider(trackerPreferencesImplProvider) as Provider<TrackerPreferences>
    /**
     * AnalyticsImpl is reached through trackerPreferences, which reads the preferences
     * placeholder. Analytics cannot be built before that placeholder is bound.
     */
    val analyticsImplProvider: Provider<AnalyticsImpl> =
        AnalyticsImplFactory(eventSerializerProvider, analyticsScopeProvider, trackerPreferencesProvider)
    val analyticsInternalProvider: Provider<AnalyticsInternal> =
        DoubleCheck.provider(analyticsImplProvider) as Provider<AnalyticsInternal>
    val analyticsProvider: Provider<Analytics> =
        DoubleCheck.provider(ProvideAnalyticsFactory(analyticsInternalProvider))

    /**
     * These four placeholders can be captured by the factories below before they have a target.
     * environmentInfo is bound after the uid retriever, networkSettings after preferences, config
     * right after the config chain, and compliance after the performance tracker.
     */
    val environmentInfoProvider: Provider<EnvironmentInfo> = DelegateFactory()
    val networkSettingsProvider: Provider<NetworkSettings> = DelegateFactory()
    val requestHeadersProvider: Provider<RequestHeaders> = ProvideRequestHeadersFactory(networkSettingsProvider)
    val configProvider: Provider<Config> = DelegateFactory()
    val complianceProvider: Provider<Compliance> = DelegateFactory()

    val legacyDependenciesProvider: Provider<InventoryDependencies> = InstanceFactory.create(legacyDependencies)
    val legacyQueryParamsProvider: Provider<LegacyQueryParams> =
        ProvideLegacyQueryParamsFactory(legacyBridge, legacyDependenciesProvider)

    val deviceInfoImplProvider: Provider<DeviceInfoImpl> = DeviceInfoImplFactory(contextProvider)
    val deviceInfoProvider: Provider<DeviceInfo> =
        DoubleCheck.provider(deviceInfoImplProvider) as Provider<DeviceInfo>
    val mainScopeProvider: Provider<CoroutineScope> = ProvideMainScopeFactory(mainDispatcherProvider)
    val connectivityObserverProvider: Provider<ConnectivityObserver> = DoubleCheck.provider(
        ProvideConnectivityObserverFactory(contextProvider, applicationStateProvider, mainScopeProvider)
    )

    val commonQueryParamsProviderImplProvider: Provider<CommonQueryParamsProviderImpl> =
        CommonQueryParamsProviderImplFactory(
            contextProvider,
            configProvider,
            complianceProvider,
            environmentInfoProvider,
            legacyQueryParamsProvider,
            deviceInfoProvider,
            connectivityObserverProvider
        )
    val commonQueryParamsProvider: Provider<CommonQueryParamsProvider> =
        DoubleCheck.provider(commonQueryParamsProviderImplProvider) as Provider<CommonQueryParamsProvider>

    val interceptorsProvider: Provider<List<RequestInterceptor>> = ProvideInterceptorsFactory(contextProvider)
    /**
     * Built once on first get(). It reads environment info, headers and common query params at
     * that moment, so all five must be resolvable by then.
     */
    val httpClientProvider: Provider<p.d0> = DoubleCheck.provider(
        ProvideHttpClientFactory(
            networkDispatcherProvider,
            environmentInfoProvider,
            requestHeadersProvider,
            commonQueryParamsProvider,
            interceptorsProvider
        )
    )
    /**
     * One rest adapter per component. The remote config, heartbeat and external networking APIs
     * are all created from it.
     */
    val restAdapterProvider: Provider<c0> =
        DoubleCheck.provider(ProvideRestAdapterFactory(httpClientProvider, jsonSerializerProvider))
    val remoteConfigApiProvider: Provider<RemoteConfigApi> = ProvideRemoteConfigApiFactory(restAdapterProvider)
    val remoteConfigQueryParamsProvider: Provider<RemoteConfigQueryParams> = RemoteConfigQueryParamsFactory(
        contextProvider,
        complianceProvider,
        commonQueryParamsProvider,
        defaultDispatcherProvider
    )
    val legacyRequestDataProvider: Provider<LegacyRequestData> =
        ProvideLegacyRequestDataFactory(legacyBridge, legacyDependenciesProvider)
    val legacyRequestExtrasProvider: Provider<LegacyRequestExtras> =
        ProvideLegacyRequestExtrasFactory(legacyBridge, legacyDependenciesProvider)

    /**
     * Placeholder because its target needs compliance, which is itself bound further down.
     */
    val installedAppsSourceProvider: Provider<InstalledAppsSource> = DelegateFactory()
    val installedAppsRepositoryProvider: Provider<InstalledAppsRepository> =
        InstalledAppsRepositoryFactory(installedAppsSourceProvider, defaultDispatcherProvider)
    val remoteConfigPostBodyProvider: Provider<RemoteConfigPostBody> = RemoteConfigPostBodyFactory(
        contextProvider,
        environmentInfoProvider,
        configProvider,
        legacyRequestDataProvider,
        legacyRequestExtrasProvider,
        installedAppsRepositoryProvider,
        analyticsProvider,
        complianceProvider,
        ProvideClockFactory.InstanceHolder.INSTANCE,
        defaultDispatcherProvider
    )
    val remoteConfigNetworkProvider: Provider<RemoteConfigNetwork> = RemoteConfigNetworkFactory(
        remoteConfigApiProvider,
        networkSettingsProvider,
        connectivityObserverProvider,
        remoteConfigQueryParamsProvider,
        remoteConfigPostBodyProvider,
        analyticsProvider,
        environmentInfoProvider,
        networkDispatcherProvider
    )
    val bundledRemoteConfigProvider: Provider<BundledRemoteConfig> =
        BundledRemoteConfigFactory(contextProvider, jsonParserProvider)

    /**
     * The directory is resolved once from environment info and then kept for the component's life.
     */
    val cacheDirProvider: Provider<File> = DoubleCheck.provider(ProvideCacheDirFactory(environmentInfoProvider))
    val cacheFileManagerProvider: Provider<CacheFileManager> =
        CacheFileManagerFactory(cacheDirProvider, storageDispatcherProvider)
    val storageScopeProvider: Provider<CoroutineScope> = ProvideStorageScopeFactory(storageDispatcherProvider)
    /**
     * A single storage cache is shared by the remote config cache and the HTTP client. The file
     * manager inside it is created once, on the first get().
     */
    val storageCacheProvider: Provider<StorageCache> = DoubleCheck.provider(
        ProvideStorageCacheFactory(cacheDirProvider, cacheFileManagerProvider, storageScopeProvider)
    )
    val remoteConfigCacheProvider: Provider<RemoteConfigCache> = RemoteConfigCacheFactory(
        storageCacheProvider,
        bundledRemoteConfigProvider,
        environmentInfoProvider,
        networkSettingsProvider
    )

    /**
     * Placeholder because the remote config repository needs the uid retriever. The retriever's
     * stores reach compliance, which reaches config, which reaches the repository again.
     */
    val uidRetrieverProvider: Provider<UidRetriever> = DelegateFactory()
    val defaultScopeProvider: Provider<CoroutineScope> = ProvideDefaultScopeFactory(defaultDispatcherProvider)

    /**
     * Not cached itself. Only the DoubleCheck below gives one repository, and ConfigImpl depends
     * on that cached provider.
     */
    val remoteConfigRepositoryImplProvider: Provider<RemoteConfigRepositoryImpl> =
        RemoteConfigRepositoryImplFactory(
            applicationStateProvider,
            remoteConfigNetworkProvider,
            bundledRemoteConfigProvider,
            RemoteConfigParserFactory.InstanceHolder.INSTANCE,
            jsonParserProvider,
            connectivityObserverProvider,
            remoteConfigCacheProvider,
            uidRetrieverProvider,
            environmentInfoProvider,
            networkSettingsProvider,
            analyticsProvider,
            defaultScopeProvider,
            mainDispatcherProvider,
            defaultDispatcherProvider
        )
    val remoteConfigRepositoryProvider: Provider<RemoteConfigRepository> =
        DoubleCheck.provider(remoteConfigRepositoryImplProvider) as Provider<RemoteConfigRepository>
    val configScopeProvider: Provider<CoroutineScope> = ProvideConfigScopeFactory(configDispatcherProvider)
    val configImplProvider: Provider<ConfigImpl> =
        ConfigImplFactory(remoteConfigRepositoryProvider, configScopeProvider)

    init {
        // Binding config to one cached ConfigImpl means the query params, post body, performance
        // tracker and heartbeat all share a single instance. They captured the placeholder, not
        // the implementation, so binding it here is enough.
        DelegateFactory.setDelegate(configProvider, DoubleCheck.provider(configImplProvider) as Provider<Config>)
    }

    val performanceTrackerImplProvider: Provider<PerformanceTrackerImpl> = PerformanceTrackerImplFactory(
        analyticsProvider,
        configProvider,
        environmentInfoProvider,
        jsonParserProvider,
        defaultScopeProvider
    )
    val performanceTrackerProvider: Provider<PerformanceTracker> =
        DoubleCheck.provider(performanceTrackerImplProvider) as Provider<PerformanceTracker>

    init {
        // One Compliance instance per component. It depends on the performance tracker, which
        // depends on config, so config must already be bound when compliance is first requested.
        DelegateFactory.setDelegate(
            complianceProvider,
            DoubleCheck.provider(ProvideComplianceFactory(contextProvider, performanceTrackerProvider))
        )
        // Bound without DoubleCheck, so every get() builds a new installed-apps source. The
        // repository and the uid stores therefore do not share one.
        DelegateFactory.setDelegate(
            installedAppsSourceProvider,
            InstalledAppsSourceFactory(
                contextProvider,
                applicationStateProvider,
                complianceProvider,
                defaultDispatcherProvider,
                mainDispatcherProvider
            )
        )
    }

    val identifierCacheProvider: Provider<IdentifierCache> =
        DoubleCheck.provider(IdentifierCacheFactory.InstanceHolder.INSTANCE)
    /**
     * Not cached: each get() returns a new array of stores built from the current providers.
     */
    val uidStoresProvider: Provider<Array<UidStore>> = ProvideUidStoresFactory(
        applicationStateProvider,
        contextProvider,
        installedAppsSourceProvider,
        identifierCacheProvider,
        analyticsProvider,
        defaultDispatcherProvider,
        mainDispatcherProvider,
        storageDispatcherProvider
    )
    val preferencesUidStoreProvider: Provider<PreferencesUidStore> =
        PreferencesUidStoreFactory(sharedPreferencesProvider)
    val localFileUidStoreProvider: Provider<LocalFileUidStore> =
        LocalFileUidStoreFactory(contextProvider, analyticsProvider, storageDispatcherProvider)
    val uidRetrieverImplProvider: Provider<UidRetrieverImpl> = UidRetrieverImplFactory(
        uidStoresProvider,
        preferencesUidStoreProvider,
        localFileUidStoreProvider,
        analyticsProvider,
        defaultScopeProvider,
        mainDispatcherProvider
    )

    init {
        // The same cached retriever serves the config repository, environment info and heartbeat
        // trigger.
        DelegateFactory.setDelegate(
            uidRetrieverProvider,
            DoubleCheck.provider(uidRetrieverImplProvider) as Provider<UidRetriever>
        )
    }

    val appBuildInfoProvider: Provider<AppBuildInfo> = AppBuildInfoFactory(contextProvider)
    val environmentInfoImplProvider: Provider<EnvironmentInfoImpl> = EnvironmentInfoImplFactory(
        applicationStateProvider,
        contextProvider,
        uidRetrieverProvider,
        sharedPreferencesProvider,
        appBuildInfoProvider,
        storageDispatcherProvider
    )
    val environmentInfoInternalProvider: Provider<EnvironmentInfoInternal> =
        DoubleCheck.provider(environmentInfoImplProvider) as Provider<EnvironmentInfoInternal>

    init {
        // Bound without DoubleCheck, but it wraps the cached internal provider. All callers still
        // end up with one EnvironmentInfoImpl.
        DelegateFactory.setDelegate(environmentInfoProvider, ProvideEnvironmentInfoFactory(environmentInfoInternalProvider))
    }

    val analyticsPreferencesMigrationProvider: Provider<PreferencesMigration> =
        DoubleCheck.provider(AnalyticsPreferencesMigrationFactory.InstanceHolder.INSTANCE)
    /**
     * The arguments 3 and 0 are sizing hints: three single providers and no collection providers.
     * Keep them in step when a migration is added or removed. The set itself is not cached and is
     * rebuilt on each get(); only the analytics migration element is a cached instance.
     */
    val preferencesMigrationsProvider: Provider<Set<PreferencesMigration>> =
        SetFactory.builder<PreferencesMigration>(3, 0)
            .addProvider(EnvironmentPreferencesMigrationFactory.InstanceHolder.INSTANCE)
            .addProvider(analyticsPreferencesMigrationProvider)
            .addProvider(SessionPreferencesMigrationFactory.InstanceHolder.INSTANCE)
            .build()

    init {
        // One SharedPreferences per component, opened on first get() with the migrations applied.
        // It depends on environment info, whose implementation reads this same provider. That is
        // only resolvable if one side defers its get() past construction.
        DelegateFactory.setDelegate(
            sharedPreferencesProvider,
            DoubleCheck.provider(
                ProvideSharedPreferencesFactory(contextProvider, environmentInfoProvider, preferencesMigrationsProvider)
            )
        )
    }

    val networkSettingsImplProvider: Provider<NetworkSettingsImpl> =
        NetworkSettingsImplFactory(contextProvider, applicationStateProvider, sharedPreferencesProvider)

    init {
        // Cached, so remote config, its cache and the HTTP client all read the same settings
        // object.
        DelegateFactory.setDelegate(
            networkSettingsProvider,
            DoubleCheck.provider(networkSettingsImplProvider) as Provider<NetworkSettings>
        )
    }

    val cacheStrategyProvider: Provider<CacheStrategy> =
        DoubleCheck.provider(CacheStrategyFactory.InstanceHolder.INSTANCE)
    val felisHttpClientImplProvider: Provider<FelisHttpClientImpl> = FelisHttpClientImplFactory(
        jsonParserProvider,
        cacheStrategyProvider,
        storageCacheProvider,
        applicationStateProvider,
        connectivityObserverProvider,
        commonQueryParamsProvider,
        networkDispatcherProvider
    )
    val felisHttpClientProvider: Provider<FelisHttpClient> =
        DoubleCheck.provider(felisHttpClientImplProvider) as Provider<FelisHttpClient>
    val externalNetworkingApiProvider: Provider<ExternalNetworkingApi> =
        DoubleCheck.provider(ProvideExternalNetworkingApiFactory(restAdapterProvider))
    val externalNetworkingServiceProvider: Provider<ExternalNetworkingService> = DoubleCheck.provider(
        ExternalNetworkingServiceFactory(externalNetworkingApiProvider, commonQueryParamsProvider, defaultDispatcherProvider)
    )

    val sessionTimerProvider: Provider<SessionTimer> =
        DoubleCheck.provider(SessionTimerFactory.InstanceHolder.INSTANCE)
    /**
     * Not cached: each get() makes a new store, though all of them share the single cached session
     * timer.
     */
    val sessionStoreProvider: Provider<SessionStore> =
        SessionStoreFactory(sharedPreferencesProvider, sessionTimerProvider)
    /**
     * The session takes the internal environment info provider directly rather than the
     * environmentInfo placeholder.
     */
    val sessionImplProvider: Provider<SessionImpl> = SessionImplFactory(
        sharedPreferencesProvider,
        sessionStoreProvider,
        defaultScopeProvider,
        jsonParserProvider,
        analyticsProvider,
        environmentInfoInternalProvider
    )
    val sessionProvider: Provider<Session> = DoubleCheck.provider(sessionImplProvider) as Provider<Session>

    val heartbeatApiProvider: Provider<HeartbeatApi> = ProvideHeartbeatApiFactory(restAdapterProvider)
    /**
     * Not cached. The heartbeat trigger owns the one instance it gets, because the trigger itself
     * is cached.
     */
    val heartbeatRequestProvider: Provider<HeartbeatRequest> = HeartbeatRequestFactory(
        contextProvider,
        heartbeatApiProvider,
        configProvider,
        complianceProvider,
        commonQueryParamsProvider,
        felisHttpClientProvider
    )
    val heartbeatStorageProvider: Provider<HeartbeatStorage> =
        HeartbeatStorageFactory(sharedPreferencesProvider, storageDispatcherProvider)
    val heartbeatTriggerImplProvider: Provider<HeartbeatTriggerImpl> = HeartbeatTriggerImplFactory(
        sessionProvider,
        uidRetrieverProvider,
        heartbeatRequestProvider,
        heartbeatStorageProvider,
        defaultScopeProvider
    )
    val heartbeatTriggerProvider: Provider<HeartbeatTrigger> =
        DoubleCheck.provider(heartbeatTriggerImplProvider) as Provider<HeartbeatTrigger>

    /**
     * Built from the same cached device info, headers, query params and connectivity observer that
     * the HTTP client uses.
     */
    val networkEnvironmentImplProvider: Provider<NetworkEnvironmentImpl> = NetworkEnvironmentImplFactory(
        deviceInfoProvider,
        requestHeadersProvider,
        commonQueryParamsProvider,
        connectivityObserverProvider
    )
    val networkEnvironmentProvider: Provider<NetworkEnvironment> =
        DoubleCheck.provider(networkEnvironmentImplProvider) as Provider<NetworkEnvironment>

    val internalTrackerProvider: Provider<InternalTracker> =
        DoubleCheck.provider(ProvideInternalTrackerFactory(contextProvider))
    val externalTrackersProvider: Provider<List<ExternalAnalyticsTracker>> =
        DoubleCheck.provider(ProvideExternalTrackersFactory(contextProvider))
    val networkScopeProvider: Provider<CoroutineScope> = ProvideNetworkScopeFactory(networkDispatcherProvider)

    val deviceTimeStoreImplProvider: Provider<DeviceTimeStoreImpl> =
        DeviceTimeStoreImplFactory(sharedPreferencesProvider)
    val deviceTimeStoreProvider: Provider<DeviceTimeStore> =
        DoubleCheck.provider(deviceTimeStoreImplProvider) as Provider<DeviceTimeStore>
    /**
     * The device time store is cached. The impl is wrapped below, so only one DeviceTimeImpl
     * exists.
     */
    val deviceTimeImplProvider: Provider<DeviceTimeImpl> = DeviceTimeImplFactory(
        deviceTimeStoreProvider,
        analyticsProvider,
        configProvider,
        defaultScopeProvider,
        contextProvider
    )
    val deviceTimeProvider: Provider<DeviceTime> =
        DoubleCheck.provider(deviceTimeImplProvider) as Provider<DeviceTime>

    val performanceReporterImplProvider: Provider<PerformanceReporterImpl> =
        PerformanceReporterImplFactory(environmentInfoProvider, defaultScopeProvider)
    val performanceReporterProvider: Provider<PerformanceReporter> =
        DoubleCheck.provider(performanceReporterImplProvider) as Provider<PerformanceReporter>

    /**
     * Getters backed by DoubleCheck return the same instance on every call.
     */
    override fun getAnalytics(): Analytics = analyticsProvider.get()

    override fun getApplicationState(): ApplicationState = applicationStateProvider.get()

    override fun getCompliance(): Compliance = complianceProvider.get()

    override fun getConfig(): Config = configProvider.get()

    override fun getConnectivityObserver(): ConnectivityObserver = connectivityObserverProvider.get()

    /**
     * Calls the static provide method directly, so each call returns a new scope. Only the
     * dispatcher under it is shared.
     */
    override fun getDefaultScope(): CoroutineScope =
        ProvideDefaultScopeFactory.provideDefaultScope(defaultDispatcherProvider.get())

    override fun getDefaultDispatcher(): CoroutineDispatcher = defaultDispatcherProvider.get()

    /**
     * Read from the constructor-supplied dependencies on every call and not cached. A changed
     * services value there is seen by the next call.
     */
    override fun getLegacyServices(): LegacyServices {
        val services = legacyDependencies.services
        ProvisionChecks.requireProvided(services)
        return services
    }

    /**
     * Returns the cached internal instance typed as EnvironmentInfo, without going through the
     * environmentInfo binding. Both paths yield the same object.
     */
    override fun getEnvironmentInfo(): EnvironmentInfo {
        val environmentInfoInternal = environmentInfoInternalProvider.get()
        ProvisionChecks.requireProvided(environmentInfoInternal)
        return environmentInfoInternal
    }

    override fun getEnvironmentInfoInternal(): EnvironmentInfoInternal = environmentInfoInternalProvider.get()

    override fun getJsonParser(): JsonParser = jsonParserProvider.get()

    /**
     * Same as the default scope: a new scope per call over the cached main dispatcher.
     */
    override fun getMainScope(): CoroutineScope = ProvideMainScopeFactory.provideMainScope(mainDispatcherProvider.get())

    override fun getMainDispatcher(): CoroutineDispatcher = mainDispatcherProvider.get()

    override fun getPerformanceTracker(): PerformanceTracker = performanceTrackerProvider.get()

    override fun getSession(): Session = sessionProvider.get()

    /**
     * Forces the preferences binding. Once that exists, the first call opens the preferences and
     * runs the migrations; later calls return the cached instance.
     */
    override fun getPreferences(): SharedPreferences = sharedPreferencesProvider.get()
}
