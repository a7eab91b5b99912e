package app.remoteconfig;

import analytics.core.Analytics;
import app.cache.log.JsonParser;
import app.cache.prefs.ServiceDiscovery;
import app.base.sdk.core.context.AppLifecycle;
import app.device.info.AppInfo;
import app.storage.core.UidRetriever;
import app.di.misc.MarkerType;

import com.ixtenix.felis.core.config.RemoteConfigRepositoryImpl;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

import o.a.b0;
import o.a.d0;

/**
 * Fourteen suppliers, in the order the RemoteConfigRepositoryImpl constructor takes them.
 */
public final class RemoteConfigRepositoryFactory implements l.b.c {

    public final m.a.a<AppLifecycle> appProvider;
    public final m.a.a<RemoteConfigNetwork> remoteStoreProvider;
    public final m.a.a<RemoteConfigMetadata> infoProvider;
    public final m.a.a<MarkerType> storageProvider;
    public final m.a.a<JsonParser> repositoryProvider;
    public final m.a.a<ConnectivityObserver> connectivityProvider;
    public final m.a.a<RemoteConfigCache> sessionProvider;
    public final m.a.a<UidRetriever> settingsProvider;
    public final m.a.a<AppInfo> clockProvider;
    public final m.a.a<ServiceDiscovery> handleProvider;
    public final m.a.a<Analytics> appConfigProvider;
    /**
     * The last two suppliers are both b0: the 13th is for IO and the 14th for main. Swapping them
     * still compiles, so keep the order.
     */
    public final m.a.a<d0> schedulerProvider;
    public final m.a.a<b0> ioDispatcherProvider;
    public final m.a.a<b0> mainDispatcherProvider;

    public RemoteConfigRepositoryFactory(m.a.a<AppLifecycle> providerLazy, m.a.a<RemoteConfigNetwork> providerLazy2,
                                         m.a.a<RemoteConfigMetadata> providerLazy3, m.a.a<MarkerType> providerLazy4,
                                         m.a.a<JsonParser> providerLazy5, m.a.a<ConnectivityObserver> providerLazy6,
                                         m.a.a<RemoteConfigCache> providerLazy7, m.a.a<UidRetriever> providerLazy8,
                                         m.a.a<AppInfo> providerLazy9, m.a.a<ServiceDiscovery> providerLazy10,
                                         m.a.a<Analytics> providerLazy11, m.a.a<d0> providerLazy12,
                                         m.a.a<b0> providerLazy13, m.a.a<b0> providerLazy14) {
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

    /**
     * Each call builds a new repository. Eleven dependencies are resolved now.
     */
    @Override
    public RemoteConfigRepositoryImpl get() {
        AppLifecycle f = appProvider.get();
        RemoteConfigNetwork connectivityObserver = remoteStoreProvider.get();
        // This local shadows the field, so the right side needs this.
        RemoteConfigMetadata infoProvider = this.infoProvider.get();
        MarkerType releaseFlag = storageProvider.get();
        JsonParser remoteConfigRepo = repositoryProvider.get();
        ConnectivityObserver connectivityObserver2 = connectivityProvider.get();
        RemoteConfigCache repositoryFlow = sessionProvider.get();
        // UidRetriever, ServiceDiscovery and Analytics are wrapped with l.b.b.a here, not resolved
        // with get(). Keep them wrapped when adding arguments.
        l.a uidRetriever = l.b.b.a(settingsProvider);
        AppInfo appInfosDeviceInfoProvider = clockProvider.get();
        l.a firebaseStateHolder = l.b.b.a(handleProvider);
        l.a firebaseConfigAppConfig = l.b.b.a(appConfigProvider);
        d0 coroutineScope = this.schedulerProvider.get();
        b0 kotlinDispatcher = ioDispatcherProvider.get();
        b0 kotlinDispatcher2 = mainDispatcherProvider.get();
        // Arguments are matched by position, not by local name. Check each one against the
        // constructor's parameter types before reordering.
        RemoteConfigRepositoryImpl configRepositoryFlowImpl = new RemoteConfigRepositoryImpl(f, connectivityObserver, infoProvider, releaseFlag, remoteConfigRepo, connectivityObserver2, repositoryFlow, uidRetriever, appInfosDeviceInfoProvider, firebaseStateHolder, firebaseConfigAppConfig, coroutineScope, kotlinDispatcher, kotlinDispatcher2);
        return configRepositoryFlowImpl;
    }
}
