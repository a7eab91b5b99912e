/*
 * Assembles a RemoteConfigRepositoryImpl from fourteen suppliers. The constructor stores them one
 * to one, in order; get() resolves eleven of them at once and wraps the UidRetriever,
 * ServiceDiscovery and Analytics suppliers in Dagger Lazy handles, so those three are first
 * fetched only when the repository asks for them. Every value goes to the
 * RemoteConfigRepositoryImpl constructor in the same position as its parameter here, and each
 * get() call builds a new repository with new Lazy handles.
 */
package app.remoteconfig;

import analytics.core.Analytics;
import app.cache.log.JsonParser;
import app.cache.prefs.ServiceDiscovery;
import app.context.wiring.ActivityGate;
import app.device.info.AppInfo;
import app.storage.core.UidRetriever;
import app.di.misc.MarkerType;

import com.ixtenix.felis.core.config.RemoteConfigRepositoryImpl;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class RemoteConfigRepositoryFactory implements dagger.internal.Factory {

    public final javax.inject.Provider<ActivityGate> appProvider;
    public final javax.inject.Provider<RemoteConfigNetwork> remoteStoreProvider;
    public final javax.inject.Provider<RemoteConfigMetadata> infoProvider;
    public final javax.inject.Provider<MarkerType> storageProvider;
    public final javax.inject.Provider<JsonParser> repositoryProvider;
    public final javax.inject.Provider<ConnectivityObserver> connectivityProvider;
    public final javax.inject.Provider<RemoteConfigCache> sessionProvider;
    public final javax.inject.Provider<UidRetriever> settingsProvider;
    public final javax.inject.Provider<AppInfo> clockProvider;
    public final javax.inject.Provider<ServiceDiscovery> handleProvider;
    public final javax.inject.Provider<Analytics> appConfigProvider;
    /**
     * The last two suppliers are both CoroutineDispatcher: the 13th is for IO and the 14th for main. Swapping them
     * still compiles, so keep the order.
     */
    public final javax.inject.Provider<CoroutineScope> schedulerProvider;
    public final javax.inject.Provider<CoroutineDispatcher> ioDispatcherProvider;
    public final javax.inject.Provider<CoroutineDispatcher> mainDispatcherProvider;

    /**
     * Parameters are bound purely by position: providerLazyN goes into the Nth field, for example
     * providerLazy12 into schedulerProvider.
     */
    public RemoteConfigRepositoryFactory(javax.inject.Provider<ActivityGate> providerLazy, javax.inject.Provider<RemoteConfigNetwork> providerLazy2,
                                         javax.inject.Provider<RemoteConfigMetadata> providerLazy3, javax.inject.Provider<MarkerType> providerLazy4,
                                         javax.inject.Provider<JsonParser> providerLazy5, javax.inject.Provider<ConnectivityObserver> providerLazy6,
                                         javax.inject.Provider<RemoteConfigCache> providerLazy7, javax.inject.Provider<UidRetriever> providerLazy8,
                                         javax.inject.Provider<AppInfo> providerLazy9, javax.inject.Provider<ServiceDiscovery> providerLazy10,
                                         javax.inject.Provider<Analytics> providerLazy11, javax.inject.Provider<CoroutineScope> providerLazy12,
                                         javax.inject.Provider<CoroutineDispatcher> providerLazy13, javax.inject.Provider<CoroutineDispatcher> providerLazy14) {
        appProvider = providerLazy;
        remoteStoreProvider = providerLazy2;
        infoProvider = providerLazy3;
        storageProvider = providerLazy4;
        repositoryProvider = providerLazy5;
        connectivityProvider = providerLazy6;
        sessionProvider = providerLazy7;
        settingsProvider = providerLazy8;
        clockProvider = providerLazy9;
        handleProvider = providerLazy10;
        appConfigProvider = providerLazy11;
        schedulerProvider = providerLazy12;
        ioDispatcherProvider = providerLazy13;
        mainDispatcherProvider = providerLazy14;
    }

    @Override
    public RemoteConfigRepositoryImpl get() {
        ActivityGate f = appProvider.get();
        // The local named connectivityObserver holds the RemoteConfigNetwork; the
        // ConnectivityObserver itself is connectivityObserver2 below, and the two go second and
        // sixth into the constructor.
        RemoteConfigNetwork connectivityObserver = remoteStoreProvider.get();
        RemoteConfigMetadata infoProvider = this.infoProvider.get();
        MarkerType releaseFlag = storageProvider.get();
        JsonParser remoteConfigRepo = repositoryProvider.get();
        ConnectivityObserver connectivityObserver2 = connectivityProvider.get();
        RemoteConfigCache repositoryFlow = sessionProvider.get();
        // DoubleCheck.lazy returns a handle whose first get() calls the supplier and caches the
        // result for later calls, so no UidRetriever is created while the repository is being
        // built.
        dagger.Lazy uidRetriever = dagger.internal.DoubleCheck.lazy(settingsProvider);
        AppInfo appInfosDeviceInfoProvider = clockProvider.get();
        // ServiceDiscovery and Analytics are deferred the same way; each handle belongs to this
        // one repository, since new handles are made on every get() call.
        dagger.Lazy firebaseStateHolder = dagger.internal.DoubleCheck.lazy(handleProvider);
        dagger.Lazy firebaseConfigAppConfig = dagger.internal.DoubleCheck.lazy(appConfigProvider);
        CoroutineScope coroutineScope = this.schedulerProvider.get();
        // ioDispatcherProvider feeds the 13th constructor argument and mainDispatcherProvider the
        // 14th; with two values of one type, only the order of these two locals and their place in
        // the call keep them apart.
        CoroutineDispatcher kotlinDispatcher = ioDispatcherProvider.get();
        CoroutineDispatcher kotlinDispatcher2 = mainDispatcherProvider.get();
        // The eleven eager values are resolved above before this call, so a supplier that throws
        // stops construction, whereas errors from the three Lazy handles surface only on their
        // first use.
        RemoteConfigRepositoryImpl configRepositoryFlowImpl = new RemoteConfigRepositoryImpl(f, connectivityObserver, infoProvider, releaseFlag, remoteConfigRepo, connectivityObserver2, repositoryFlow, uidRetriever, appInfosDeviceInfoProvider, firebaseStateHolder, firebaseConfigAppConfig, coroutineScope, kotlinDispatcher, kotlinDispatcher2);
        return configRepositoryFlowImpl;
    }
}
