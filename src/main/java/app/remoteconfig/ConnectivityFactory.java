/*
 * Builds a RemoteConfigNetwork from eight suppliers. Five of them are passed on as wrapped
 * suppliers rather than values, so the network can fetch the API, ServiceDiscovery, query
 * parameters, post body and Analytics later, when it needs them. The wrappers are created fresh in
 * each get() call, so each RemoteConfigNetwork gets its own cache for those five values.
 */
package app.remoteconfig;

import analytics.core.Analytics;
import app.cache.prefs.ServiceDiscovery;
import app.device.info.AppInfo;

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ConnectivityFactory implements dagger.internal.Factory {

    public final javax.inject.Provider<TalkingFriendsApi> storeProvider;

    public final javax.inject.Provider<ServiceDiscovery> handleProvider;
    public final javax.inject.Provider<ConnectivityObserver> connectivityProvider;
    public final javax.inject.Provider<RemoteConfigQueryParams> networkProvider;
    public final javax.inject.Provider<RemoteConfigPostBody> settingsProvider;
    public final javax.inject.Provider<Analytics> appConfigProvider;
    public final javax.inject.Provider<AppInfo> clockProvider;
    public final javax.inject.Provider<CoroutineDispatcher> dispatcherProvider;

    public ConnectivityFactory(javax.inject.Provider<TalkingFriendsApi> storeProvider, javax.inject.Provider<ServiceDiscovery> handleProvider,
                               javax.inject.Provider<ConnectivityObserver> connectivityProvider, javax.inject.Provider<RemoteConfigQueryParams> networkProvider,
                               javax.inject.Provider<RemoteConfigPostBody> settingsProvider, javax.inject.Provider<Analytics> appConfigProvider,
                               javax.inject.Provider<AppInfo> clockProvider, javax.inject.Provider<CoroutineDispatcher> dispatcherProvider) {
        this.storeProvider = storeProvider;
        this.handleProvider = handleProvider;
        this.connectivityProvider = connectivityProvider;
        this.networkProvider = networkProvider;
        this.settingsProvider = settingsProvider;
        this.appConfigProvider = appConfigProvider;
        this.clockProvider = clockProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public RemoteConfigNetwork get() {
        // DoubleCheck.provider memoizes: the first get() on the wrapper calls the underlying
        // supplier and later calls return that same object, using double-checked locking so
        // concurrent first calls still see one instance.
        javax.inject.Provider storeProvider = dagger.internal.DoubleCheck.provider(this.storeProvider);
        javax.inject.Provider handleProvider = dagger.internal.DoubleCheck.provider(this.handleProvider);
        // Only the ConnectivityObserver, AppInfo and CoroutineDispatcher are resolved eagerly.
        ConnectivityObserver networkStateImpl = connectivityProvider.get();
        // Wrapping the query params and post body suppliers delays building
        // RemoteConfigQueryParams and RemoteConfigPostBody, and all their own dependencies, until
        // the network first asks for them.
        javax.inject.Provider queryParamsProvider = dagger.internal.DoubleCheck.provider(networkProvider);
        javax.inject.Provider remoteConfigProvider = dagger.internal.DoubleCheck.provider(settingsProvider);
        javax.inject.Provider appConfigProvider = dagger.internal.DoubleCheck.provider(this.appConfigProvider);
        AppInfo appInfosDeviceInfoProvider = this.clockProvider.get();
        CoroutineDispatcher kotlinDispatcher = this.dispatcherProvider.get();

        // Construction needs only the three eager values to succeed; a failure inside a wrapped
        // supplier shows up later, on that wrapper's first get().
        RemoteConfigNetwork d = new RemoteConfigNetwork(storeProvider, handleProvider, networkStateImpl,
                queryParamsProvider, remoteConfigProvider, appConfigProvider, appInfosDeviceInfoProvider,
                kotlinDispatcher);
        return d;
    }
}
