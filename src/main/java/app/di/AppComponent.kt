/*
 * Holds the app-wide dependency graph as javax.inject Providers chained by hand. Each property
 * wraps a factory object around the providers it needs, and single() makes most of them keep their
 * first result. Reading a CoreComponent override such as config, session or analytics pulls get()
 * down through that provider's inputs: dispatchers and scopes, preferences, environment info and
 * UID, HTTP and cache clients, remote config, and session and heartbeat objects. These are created
 * in whatever order the first requests reach them. The file-wide suppression covers the unchecked
 * casts in single() and typed().
 */
@file:Suppress("UNCHECKED_CAST")

package app.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.analytics.tracker.external.ExternalAnalyticsTracker
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.RemoteConfigRepository
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.cache.StorageCache
import com.ixtenix.felis.core.networking.client.FelisHttpClient
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session

import analytics.core.Analytics
import analytics.core.AnalyticsManager
import analytics.core.EventHandlerFactory
import analytics.core.EventSenderFactory
import analytics.core.SeqEventFactory
import analytics.store.AnalyticsStorage
import analytics.store.counter.PreferenceStoreFactory
import app.cache.CacheClientFactory
import app.cache.CacheManagerFactory
import app.cache.ExternalNetworkingService
import app.cache.RestApi
import app.cache.info.InfoProviderFactory
import app.cache.info.SignatureProvider
import app.cache.log.JsonParser
import app.cache.log.LogFactory
import app.cache.prefs.PrefsCacheFactory
import app.cache.prefs.ServiceDiscovery
import app.cache.query.QueryCacheFactory
import app.cache.store.CacheStore
import app.cache.store.CacheStoreFactory
import app.cache.store.FileStoreFactory
import app.cache.store.StorageCacheMetadata
import app.component.NetworkClientFactory
import app.component.NetworkComponent
import app.context.wiring.ActivityGate
import app.context.wiring.ActivityReadyTracker
import app.device.DisplayObstructions
import app.device.InventoryDependencies
import app.device.info.AppInfo
import app.device.info.DeviceInfo
import app.device.info.DeviceInfoProvider
import app.device.info.EnvironmentInfoProvider
import app.device.info.TimedAppInfo
import app.devicetime.DeviceTimeFactory
import app.devicetime.DeviceTimeStore
import app.devicetime.PrefsStoreFactory
import app.devicetime.SessionObservable
import app.di.core.ApiHttpClientFactory
import app.di.core.ApiServiceFactory
import app.di.core.AnalyticsFactory
import app.di.core.BackgroundDispatcherProvider
import app.di.core.ComplianceFactory
import app.di.core.ConnectivityObserverFactory
import app.di.core.DatabaseDispatcherProvider
import app.di.core.EnvironmentInfoFactory
import app.di.core.FileProvider
import app.di.core.HeartbeatApiFactory
import app.di.core.JsonFactory
import app.di.core.LegacyAnalyticsFactory
import app.di.core.LegacyDependenciesModule
import app.di.core.LegacyFirstDependencyFactory
import app.di.core.LegacyThirdDependencyFactory
import app.di.core.MainDispatcherProvider
import app.di.core.NetworkDispatcherProvider
import app.di.core.PluginsFactory
import app.di.core.PreferencesProvider
import app.di.core.RemoteConfigApiFactory
import app.di.core.RetrofitFactory
import app.di.core.ServiceListFactory
import app.di.core.SingleImplementationFactory
import app.di.core.StorageFactory
import app.di.core.UidProvidersFactory
import app.di.core.WrappedBackgroundDispatcherProvider
import app.di.core.WrappedDatabaseDispatcherProvider
import app.di.core.WrappedMainDispatcherProvider
import app.di.core.WrappedNetworkDispatcherProvider
import app.di.misc.MarkerType
import app.di.session.HeartbeatApi
import app.di.session.HeartbeatRequest
import app.di.session.HeartbeatStorage
import app.di.session.HeartbeatTrigger
import app.di.session.NetworkSessionProvider
import app.di.session.SessionManagerProvider
import app.di.session.SessionStoreProvider
import app.felis.uid.ActivityResultWaiter
import app.felis.uid.DiskStoreFactory
import app.felis.uid.KeyStoreFactory
import app.felis.uid.LocalFileUidProvider
import app.felis.uid.PreferencesUidProvider
import app.felis.uid.UidProvider
import app.performance.PerformanceTracker
import app.performance.PerformanceTrackerImpl
import app.remoteconfig.ComplianceBoundFactory
import app.remoteconfig.ConnectivityFactory
import app.remoteconfig.ContextBoundFactory
import app.remoteconfig.InstalledAppsDeps
import app.remoteconfig.InstalledAppsFactory
import app.remoteconfig.QueryParamsFactory
import app.remoteconfig.RemoteConfigCache
import app.remoteconfig.RemoteConfigMetadata
import app.remoteconfig.RemoteConfigNetwork
import app.remoteconfig.RemoteConfigPostBody
import app.remoteconfig.RemoteConfigQueryParams
import app.remoteconfig.RemoteConfigRepositoryFactory
import app.remoteconfig.RemoteRepositoryFactory
import app.remoteconfig.StorageCacheFactory
import app.remoteconfig.TalkingFriendsApi
import app.session.ForegroundDetector
import app.session.HandlerFactory
import app.session.SessionTracker
import app.session.TrackerClientFactory
import app.session.TrackerFactory
import app.session.TrackerStoreFactory
import app.storage.core.StorageEngineFactory
import app.storage.core.UidRetriever
import app.util.PreferencesListener
import app.zenvario.FelisZenvaRio
import app.zenvario.ZenvaRioService

import dagger.internal.InstanceFactory

import javax.inject.Provider

import java.io.File

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Wires the app-wide object graph by hand. Every property only stores a provider; nothing is built
 * until a getter or another provider calls get(). Providers that need a later one reach it through
 * a lambda, which reads the property only when get() runs, after the constructor has returned.
 */
class AppComponent(
    val legacyBridge: LegacyDependenciesModule,
    @JvmField
    val context: Context,
    val application: Application,
    val inventoryDependencies: InventoryDependencies,
) : CoreComponent() {

    /**
     * A provider whose first get() is kept: every later get() returns the same instance.
     */
    private fun <T> single(provider: Provider<*>): Provider<T> {
        // Kotlin's default lazy is synchronized, so threads racing on the first get() build the
        // value once. A null result is cached like any other value. If provider.get() throws,
        // nothing is cached and the next get() tries again. A get() that comes back into this same
        // provider on the same thread while it is still building runs the inner provider again
        // instead of waiting.
        val value by lazy { provider.get() as T }
        // Each call to single() makes its own lazy. Wrapping the same inner provider twice gives
        // two separate caches and two instances.
        return Provider { value }
    }

    /**
     * Because generics are erased, this cast never fails where it is made. A provider whose real
     * output has another type fails with ClassCastException only where its get() result is used as
     * the declared type.
     */
    private fun <T> typed(provider: Provider<*>): Provider<T> = provider as Provider<T>

    /**
     * InstanceFactory returns the object it was created with on every get(). The context,
     * application and inventory providers therefore build nothing.
     */
    val contextProvider: Provider<Context> = InstanceFactory.create(context)
    val applicationProvider: Provider<Application> = InstanceFactory.create(application)
    /**
     * Exposed as a plain field to Java callers. The tracker is built on the first get() and then
     * shared by connectivity, installed apps, UID, environment info, service discovery, the cache
     * client and remote config.
     */
    @JvmField
    val applicationStateProvider: Provider<ActivityGate> =
        single(Provider { ActivityReadyTracker(application) })
    /**
     * Only the three legacy factories read this, each paired with legacyBridge.
     */
    val legacyDependenciesProvider: Provider<InventoryDependencies> = InstanceFactory.create(inventoryDependencies)

    /**
     * One dispatcher of each kind per component; scopes are built over them.
     */
    @JvmField
    val mainDispatcherProvider: Provider<CoroutineDispatcher> =
        single(MainDispatcherProvider.InstanceHolder.INSTANCE)
    /**
     * As with the main dispatcher, the holder's provider is shared, but each single() wrapper here
     * caches the dispatcher for this component.
     */
    val defaultDispatcherProvider: Provider<CoroutineDispatcher> =
        single(BackgroundDispatcherProvider.InstanceHolder.INSTANCE)
    val networkDispatcherProvider: Provider<CoroutineDispatcher> =
        single(NetworkDispatcherProvider.InstanceHolder.INSTANCE)
    val storageDispatcherProvider: Provider<CoroutineDispatcher> =
        single(DatabaseDispatcherProvider.InstanceHolder.INSTANCE)
    /**
     * Each scope is built once, over the dispatcher cached by the matching provider above.
     * appScope, storageScope and mainScope therefore run on the same dispatcher objects that
     * defaultDispatcher, storageDispatcher and mainDispatcher return.
     */
    val defaultScopeProvider: Provider<CoroutineScope> =
        single(WrappedBackgroundDispatcherProvider(defaultDispatcherProvider))
    val mainScopeProvider: Provider<CoroutineScope> = single(WrappedMainDispatcherProvider(mainDispatcherProvider))
    val networkScopeProvider: Provider<CoroutineScope> =
        single(WrappedNetworkDispatcherProvider(networkDispatcherProvider))
    val storageScopeProvider: Provider<CoroutineScope> =
        single(WrappedDatabaseDispatcherProvider(storageDispatcherProvider))

    /**
     * One Moshi instance for the component, shared by the JSON parser and by Retrofit.
     */
    val jsonSerializerProvider: Provider<Moshi> = single(JsonFactory.Holder.instance)
    /**
     * The parser built here is the one instance handed to analytics, the performance tracker,
     * remote config, the session and the remoteConfigStorage override.
     */
    val jsonParserProvider: Provider<JsonParser> = single(LogFactory(jsonSerializerProvider))

    /**
     * Migrations run when FelisCore preferences are opened with a new version code.
     */
    val preferencesMigrationsProvider: Provider<Set<PreferencesListener>> = Provider {
        // Not cached, so every get() builds a new set from the two holders. The as casts are
        // checked at runtime: a holder returning something that is not a PreferencesListener
        // throws ClassCastException on get().
        setOf(
            HandlerFactory.Holder.instance.get() as PreferencesListener,
            SeqEventFactory.SingletonHolder.INSTANCE.get() as PreferencesListener
        )
    }
    /**
     * environmentInfoProvider is declared further down, so it is reached through a lambda.
     * environmentInfoImplProvider in turn takes sharedPreferencesProvider, so the two refer to
     * each other through providers. The first get() of preferences also builds the migrations set.
     */
    val sharedPreferencesProvider: Provider<SharedPreferences> = single(
        PreferencesProvider(contextProvider, Provider { environmentInfoProvider.get() }, preferencesMigrationsProvider)
    )

    // Analytics
    val videoCounterProvider = single<Any>(PreferenceStoreFactory(sharedPreferencesProvider))
    /**
     * videoCounterProvider is stored as Provider<Any> and retyped for EventSenderFactory. Building
     * the manager opens shared preferences through it, so the first analytics use also runs the
     * preference setup. The EventHandlerFactory passed in is not cached here.
     */
    val analyticsManagerProvider: Provider<AnalyticsManager> = single(
        EventSenderFactory(typed(EventHandlerFactory(jsonParserProvider)), defaultScopeProvider, typed(videoCounterProvider))
    )
    /**
     * Not wrapped in single(): every get() asks AnalyticsFactory again, over the cached
     * analyticsManagerProvider. Most consumers in this file take this provider.
     */
    val analyticsProvider: Provider<Analytics> = typed(AnalyticsFactory(analyticsManagerProvider))
    /**
     * A second AnalyticsFactory with the same input, also uncached and typed as AnalyticsManager
     * without a cast.
     */
    val eventSourceProvider: Provider<AnalyticsManager> = AnalyticsFactory(analyticsManagerProvider)
    /**
     * The result type is nullable. If the factory yields null, single() caches that null and
     * returns it on every later get().
     */
    val timeZoneProvider: Provider<AnalyticsStorage?> = single(SingleImplementationFactory(contextProvider))
    /**
     * The list built from the context is cached, so every caller sees the same list object.
     */
    val localeProvider: Provider<List<ExternalAnalyticsTracker>> = single(ServiceListFactory(contextProvider))

    // Device and environment
    val deviceInfoProvider: Provider<DeviceInfo> = single(InfoProviderFactory(contextProvider))
    /**
     * Needs the activity gate and the main scope besides the context. It is cached, so networking,
     * remote config and the HTTP client share one observer.
     */
    val connectivityObserverProvider: Provider<ConnectivityObserver> =
        single(ConnectivityObserverFactory(contextProvider, applicationStateProvider, mainScopeProvider))
    /**
     * These three legacy providers are not cached. Each get() goes back to its factory with
     * legacyBridge and the inventory dependencies. They are read by the common query params and
     * the remote config post body.
     */
    val countryManagerProvider = LegacyFirstDependencyFactory(legacyBridge, legacyDependenciesProvider)
    val accountManagerProvider = LegacyAnalyticsFactory(legacyBridge, legacyDependenciesProvider)
    val pushNotificationsProvider = LegacyThirdDependencyFactory(legacyBridge, legacyDependenciesProvider)
    /**
     * The provider hands out the FelisZenvaRio object itself.
     */
    val zenvaRioProvider: Provider<ZenvaRioService> = InstanceFactory.create(FelisZenvaRio)

    /**
     * configProvider is declared further down, so the tracker reaches it and environment info
     * through lambdas. Its first get() therefore also builds the whole remote config chain behind
     * configProvider.
     */
    val performanceTrackerProvider: Provider<PerformanceTracker> = single(Provider {
        PerformanceTrackerImpl(
            analyticsProvider.get(), configProvider.get(), environmentInfoProvider.get(), jsonParserProvider.get(),
            defaultScopeProvider.get()
        )
    })
    /**
     * Compliance takes the performance tracker. The remote config chain the tracker reads, through
     * query params and the post body, takes complianceProvider in turn.
     */
    @JvmField
    val complianceProvider: Provider<Compliance> = single(ComplianceFactory(contextProvider, performanceTrackerProvider))
    /**
     * Cached. It is read by the UID providers and, through installedAppsDepsProvider, by the
     * remote config post body.
     */
    val installedAppsProvider: Provider<InstalledAppsProvider> = single(
        DeviceInfoProvider(contextProvider, applicationStateProvider, complianceProvider, defaultDispatcherProvider, mainDispatcherProvider)
    )

    // UID
    val deviceIdProvider: Provider<ActivityResultWaiter> = single(KeyStoreFactory())
    /**
     * Not cached here. StorageEngineFactory is its only consumer in this file, and that result is
     * cached below.
     */
    val uidProvidersProvider: Provider<Array<UidProvider>> = UidProvidersFactory(
        applicationStateProvider, contextProvider, installedAppsProvider, deviceIdProvider, analyticsProvider,
        defaultDispatcherProvider, mainDispatcherProvider, storageDispatcherProvider
    )
    /**
     * Fully qualified because app.devicetime.PrefsStoreFactory is imported under the same simple
     * name.
     */
    val preferencesUidProvider: Provider<PreferencesUidProvider> = typed(app.felis.uid.PrefsStoreFactory(sharedPreferencesProvider))
    /**
     * Not cached here. The provider is only passed to the UID retriever below.
     */
    val localFileUidProvider: Provider<LocalFileUidProvider> =
        typed(DiskStoreFactory(contextProvider, analyticsProvider, storageDispatcherProvider))
    /**
     * Combines the UID provider array, the preference and file UID stores, and analytics into one
     * cached UidRetriever. Environment info, remote config and the heartbeat trigger share it.
     */
    val uidRetrieverProvider: Provider<UidRetriever> = single(
        StorageEngineFactory(uidProvidersProvider, preferencesUidProvider, localFileUidProvider, analyticsProvider,
            defaultScopeProvider, mainDispatcherProvider)
    )

    /**
     * Built once from the activity gate, context, UID retriever, preferences, device info and the
     * storage dispatcher.
     */
    val environmentInfoImplProvider: Provider<TimedAppInfo> = single(
        EnvironmentInfoProvider(applicationStateProvider, contextProvider, uidRetrieverProvider, sharedPreferencesProvider,
            deviceInfoProvider, storageDispatcherProvider)
    )
    /**
     * Not cached itself; every get() goes through EnvironmentInfoFactory over the cached
     * implementation. Consumers mostly take typed(environmentInfoProvider) to get the environment
     * type their factory expects.
     */
    val environmentInfoProvider: Provider<TimedAppInfo> = EnvironmentInfoFactory(environmentInfoImplProvider)

    // Networking
    @JvmField
    val serviceDiscoveryProvider: Provider<ServiceDiscovery> =
        single(PrefsCacheFactory(contextProvider, applicationStateProvider, sharedPreferencesProvider))
    /**
     * One SignatureProvider, shared by the common query params and the network component.
     */
    val signatureProvider: Provider<SignatureProvider> = single(Provider { SignatureProvider() })
    /**
     * configProvider is declared later, so it is reached through a lambda. The cached query params
     * feed the HTTP client, the external networking service, the network component, the Felis
     * client, remote config query params and heartbeat requests.
     */
    val commonQueryParamsProvider: Provider<CommonQueryParamsProvider> = single(
        CacheManagerFactory(contextProvider, Provider { configProvider.get() }, complianceProvider, typed(environmentInfoProvider),
            typed(accountManagerProvider), signatureProvider, connectivityObserverProvider)
    )
    /**
     * Stored as Provider<Any> and retyped where the HTTP client is built.
     */
    val interceptorsProvider = single<Any>(PluginsFactory(contextProvider))
    /**
     * The OkHttpClient is built once from the network dispatcher, environment info, service
     * discovery, the query params and the interceptors. Retrofit wraps it below.
     */
    val httpClientProvider: Provider<OkHttpClient> = single(
        ApiHttpClientFactory(networkDispatcherProvider, typed(environmentInfoProvider), typed(serviceDiscoveryProvider),
            commonQueryParamsProvider, typed(interceptorsProvider))
    )
    /**
     * Exposed as a field to Java. The same cached Retrofit backs RestApi, the remote config API
     * and the heartbeat API.
     */
    @JvmField
    val restAdapterProvider: Provider<Retrofit> = single(RetrofitFactory(httpClientProvider, jsonSerializerProvider))
    // The Java components read context and the Retrofit provider both as fields and through getters.
    fun getContext(): Context = context
    fun getRestAdapterProvider(): Provider<Retrofit> = restAdapterProvider
    /**
     * RestApi is built from the cached Retrofit and then cached.
     */
    internal val retrofitClientProvider: Provider<RestApi> = single(ApiServiceFactory(restAdapterProvider))
    /**
     * Built once from RestApi, the common query params and the background dispatcher.
     */
    @JvmField
    internal val externalNetworkingServiceProvider: Provider<ExternalNetworkingService> =
        single(CacheClientFactory(retrofitClientProvider, commonQueryParamsProvider, defaultDispatcherProvider))
    /**
     * Reuses the signature, service discovery, query params and connectivity instances cached
     * above.
     */
    val networkComponentProvider: Provider<NetworkComponent> = single(
        NetworkClientFactory(signatureProvider, typed(serviceDiscoveryProvider), commonQueryParamsProvider, connectivityObserverProvider)
    )

    // Storage cache and HTTP client
    val cacheDirProvider: Provider<File> = single(FileProvider(typed(environmentInfoProvider)))
    /**
     * Cache metadata sits in the directory derived from environment info and is built with the
     * storage dispatcher.
     */
    val storageCacheMetadataProvider: Provider<StorageCacheMetadata> =
        single(FileStoreFactory(cacheDirProvider, storageDispatcherProvider))
    /**
     * Uses the same cache directory and metadata, with the storage scope rather than the bare
     * storage dispatcher.
     */
    val storageCacheProvider: Provider<StorageCache> =
        single(StorageFactory(cacheDirProvider, storageCacheMetadataProvider, storageScopeProvider))
    /**
     * One in-memory CacheStore from the holder, passed only to the Felis HTTP client.
     */
    val memoryCacheProvider: Provider<CacheStore> = single(CacheStoreFactory.Holder.instance)
    /**
     * The Felis client combines the JSON parser, memory cache, disk cache, activity gate,
     * connectivity observer and query params on the network dispatcher. Its only consumer here is
     * the heartbeat request.
     */
    val felisHttpClientProvider: Provider<FelisHttpClient> = single(
        QueryCacheFactory(jsonParserProvider, memoryCacheProvider, storageCacheProvider, applicationStateProvider,
            connectivityObserverProvider, commonQueryParamsProvider, networkDispatcherProvider)
    )

    // Remote config
    val remoteConfigApiProvider: Provider<TalkingFriendsApi> = RemoteConfigApiFactory(restAdapterProvider)
    /**
     * Cached because it is read both by the remote config cache and by the repository.
     */
    val remoteConfigMetadataProvider: Provider<RemoteConfigMetadata> =
        single(ContextBoundFactory(contextProvider, jsonParserProvider))
    /**
     * This and the next four providers are not cached here. Each is read only inside the remote
     * config chain that ends in the cached repository below.
     */
    val remoteConfigQueryParamsProvider: Provider<RemoteConfigQueryParams> =
        typed(QueryParamsFactory(contextProvider, complianceProvider, commonQueryParamsProvider, defaultDispatcherProvider))
    val installedAppsDepsProvider: Provider<InstalledAppsDeps> =
        typed(InstalledAppsFactory(installedAppsProvider, defaultDispatcherProvider))
    /**
     * configProvider is reached through a lambda here as well, because config is built from the
     * repository this body feeds.
     */
    val remoteConfigPostBodyProvider: Provider<RemoteConfigPostBody> = typed(ComplianceBoundFactory(
        contextProvider, typed(environmentInfoProvider), Provider { configProvider.get() }, typed(pushNotificationsProvider),
        typed(countryManagerProvider), installedAppsDepsProvider, analyticsProvider, complianceProvider, zenvaRioProvider,
        defaultDispatcherProvider
    ))
    /**
     * Brings together the API, service discovery, connectivity, query params, post body, analytics
     * and environment info on the network dispatcher.
     */
    val remoteConfigNetworkProvider: Provider<RemoteConfigNetwork> = typed(ConnectivityFactory(
        remoteConfigApiProvider, serviceDiscoveryProvider, connectivityObserverProvider, remoteConfigQueryParamsProvider,
        remoteConfigPostBodyProvider, analyticsProvider, typed(environmentInfoProvider), networkDispatcherProvider
    ))
    /**
     * Stores remote config in the shared disk cache, using the cached metadata.
     */
    val remoteConfigCacheProvider: Provider<RemoteConfigCache> = typed(StorageCacheFactory(
        storageCacheProvider, remoteConfigMetadataProvider, typed(environmentInfoProvider), serviceDiscoveryProvider
    ))
    /**
     * MarkerType() is constructed when AppComponent is constructed, not on first get(). Every
     * other input here is a provider. The repository is built once.
     */
    val remoteConfigRepository: Provider<RemoteConfigRepository> = single(
        RemoteConfigRepositoryFactory(
            applicationStateProvider, remoteConfigNetworkProvider, remoteConfigMetadataProvider,
            InstanceFactory.create(MarkerType()), jsonParserProvider, connectivityObserverProvider, remoteConfigCacheProvider,
            uidRetrieverProvider, typed(environmentInfoProvider), serviceDiscoveryProvider, analyticsProvider,
            defaultScopeProvider, mainDispatcherProvider, defaultDispatcherProvider
        )
    )
    /**
     * Declared after every provider that reaches it through a lambda. Providers declared later,
     * such as heartbeat and device time, take it directly.
     */
    val configProvider: Provider<Config> = single(RemoteRepositoryFactory(remoteConfigRepository, mainScopeProvider))

    // Session and heartbeat
    val foregroundDetectorProvider: Provider<ForegroundDetector> = single(TrackerFactory.Holder.instance)
    /**
     * The session tracker is built over preferences and the foreground detector from the holder.
     */
    val sessionTrackerProvider: Provider<SessionTracker> =
        single(TrackerStoreFactory(sharedPreferencesProvider, foregroundDetectorProvider))
    /**
     * The session is built once. It holds the tracker, preferences, the background scope, the
     * parser, analytics and environment info.
     */
    val sessionProvider: Provider<Session> = single(
        TrackerClientFactory(sharedPreferencesProvider, sessionTrackerProvider, defaultScopeProvider, jsonParserProvider,
            analyticsProvider, environmentInfoProvider)
    )
    /**
     * Uses the same Retrofit as the rest of the networking code, but the API object itself is not
     * cached here.
     */
    val heartbeatApiProvider: Provider<HeartbeatApi> = HeartbeatApiFactory(restAdapterProvider)
    /**
     * Not cached here. The heartbeat trigger below is its only consumer in this file.
     */
    val heartbeatRequestProvider: Provider<HeartbeatRequest> = typed(
        NetworkSessionProvider(contextProvider, heartbeatApiProvider, configProvider, complianceProvider,
            commonQueryParamsProvider, felisHttpClientProvider)
    )
    /**
     * Not cached here. It keeps heartbeat state in shared preferences and uses the storage
     * dispatcher.
     */
    internal val heartbeatStorageProvider: Provider<HeartbeatStorage> =
        typed(SessionStoreProvider(sharedPreferencesProvider, storageDispatcherProvider))
    /**
     * Despite its name, this yields the HeartbeatTrigger. It is built once from the session, the
     * UID retriever, heartbeat request and storage, and the background scope.
     */
    val eventSenderProvider: Provider<HeartbeatTrigger> = single(
        SessionManagerProvider(sessionProvider, uidRetrieverProvider, heartbeatRequestProvider, heartbeatStorageProvider,
            defaultScopeProvider)
    )

    // Device time
    val deviceTimeStoreProvider: Provider<DeviceTimeStore> = single(PrefsStoreFactory(sharedPreferencesProvider))
    /**
     * Built from the preference-backed device time store, analytics, config, the background scope
     * and the context.
     */
    val timeSourceProvider: Provider<SessionObservable> = single(
        DeviceTimeFactory(deviceTimeStoreProvider, analyticsProvider, configProvider, defaultScopeProvider, contextProvider)
    )

    /**
     * Each override calls get() on every read. For single() providers that returns the cached
     * instance. analytics and deviceInfo/environmentInfo go through uncached factory wrappers each
     * time.
     */
    override val applicationState: ActivityGate get() = applicationStateProvider.get()
    /**
     * Read straight from inventoryDependencies on each access, not through
     * legacyDependenciesProvider.
     */
    override val legacyDependencies: DisplayObstructions get() = inventoryDependencies.displayObstructions
    override val session: Session get() = sessionProvider.get()
    override val performanceTracker: PerformanceTracker get() = performanceTrackerProvider.get()
    override val config: Config get() = configProvider.get()
    /**
     * Returns the environment info object, not deviceInfoProvider's DeviceInfo. TimedAppInfo is
     * assignable to AppInfo.
     */
    override val deviceInfo: AppInfo get() = environmentInfoProvider.get()
    override val environmentInfo: TimedAppInfo get() = environmentInfoProvider.get()
    override val preferences: SharedPreferences get() = sharedPreferencesProvider.get()
    override val analytics: Analytics get() = analyticsProvider.get()
    override val compliance: Compliance get() = complianceProvider.get()
    /**
     * Returns the shared JsonParser that analytics and remote config also use.
     */
    override val remoteConfigStorage: JsonParser get() = jsonParserProvider.get()
    override val connectivityObserver: ConnectivityObserver get() = connectivityObserverProvider.get()
    /**
     * The app scope is the default (background) scope.
     */
    override val appScope: CoroutineScope get() = defaultScopeProvider.get()
    override val defaultDispatcher: CoroutineDispatcher get() = defaultDispatcherProvider.get()
    override val storageScope: CoroutineScope get() = storageScopeProvider.get()
    override val storageDispatcher: CoroutineDispatcher get() = storageDispatcherProvider.get()
    override val mainScope: CoroutineScope get() = mainScopeProvider.get()
    override val mainDispatcher: CoroutineDispatcher get() = mainDispatcherProvider.get()
}
