package app.remoteconfig;

import analytics.core.Analytics;
import app.cache.prefs.ServiceDiscovery;
import app.device.info.AppInfo;

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

import o.a.b0;

/**
 * RemoteConfigNetwork takes the query-params and post-body suppliers. Those, plus three others,
 * are wrapped here rather than resolved.
 */
public final class ConnectivityFactory implements l.b.c {

    public final m.a.a<RemoteConfigApi> storeProvider;

    public final m.a.a<ServiceDiscovery> handleProvider;
    public final m.a.a<ConnectivityObserver> connectivityProvider;
    public final m.a.a<RemoteConfigQueryParams> networkProvider;
    public final m.a.a<RemoteConfigPostBody> settingsProvider;
    public final m.a.a<Analytics> appConfigProvider;
    public final m.a.a<AppInfo> clockProvider;
    public final m.a.a<b0> dispatcherProvider;

    public ConnectivityFactory(m.a.a<RemoteConfigApi> storeProvider, m.a.a<ServiceDiscovery> handleProvider,
                               m.a.a<ConnectivityObserver> connectivityProvider, m.a.a<RemoteConfigQueryParams> networkProvider,
                               m.a.a<RemoteConfigPostBody> settingsProvider, m.a.a<Analytics> appConfigProvider,
                               m.a.a<AppInfo> clockProvider, m.a.a<b0> dispatcherProvider) {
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
        // From here on, the unqualified names storeProvider, handleProvider and appConfigProvider
        // mean the wrapped locals. The original suppliers are reached only through this.
        l.a storeProvider = l.b.b.a(this.storeProvider);
        l.a handleProvider = l.b.b.a(this.handleProvider);
        // Only the ConnectivityObserver, AppInfo and b0 are resolved eagerly.
        ConnectivityObserver networkStateImpl = connectivityProvider.get();
        l.a queryParamsProvider = l.b.b.a(networkProvider);
        l.a remoteConfigProvider = l.b.b.a(settingsProvider);
        l.a appConfigProvider = l.b.b.a(this.appConfigProvider);
        AppInfo appInfosDeviceInfoProvider = this.clockProvider.get();
        b0 kotlinDispatcher = this.dispatcherProvider.get();

        // Arguments follow the constructor's positional order, with wrapped and resolved values
        // interleaved.
        RemoteConfigNetwork d = new RemoteConfigNetwork(storeProvider, handleProvider, networkStateImpl,
                queryParamsProvider, remoteConfigProvider, appConfigProvider, appInfosDeviceInfoProvider,
                kotlinDispatcher);
        return d;
    }
}
