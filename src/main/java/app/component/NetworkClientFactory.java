package app.component;

import app.cache.info.SignatureProvider;

import app.cache.prefs.ServiceUrlProvider;

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

/**
 * Builds a new NetworkComponentImpl on every get(); this factory caches nothing.
 */
public final class NetworkClientFactory implements l.b.c {
    public final m.a.a<SignatureProvider> clientProvider;
    public final m.a.a<ServiceUrlProvider> configProvider;
    public final m.a.a<CommonQueryParamsProvider> commonParamsProvider;
    public final m.a.a<ConnectivityObserver> connectivityProvider;

    public NetworkClientFactory(
            m.a.a<SignatureProvider> clientProvider,
            m.a.a<ServiceUrlProvider> configProvider,
            m.a.a<CommonQueryParamsProvider> commonParamsProvider,
            m.a.a<ConnectivityObserver> connectivityProvider) {
        this.clientProvider = clientProvider;
        this.configProvider = configProvider;
        this.commonParamsProvider = commonParamsProvider;
        this.connectivityProvider = connectivityProvider;
    }

    @Override
    public Object get() {
        // The four sources are read in constructor-parameter order. A null provider field throws
        // NullPointerException at its get() call.
        SignatureProvider client = clientProvider.get();
        ServiceUrlProvider config = configProvider.get();
        CommonQueryParamsProvider commonQueryParamsProvider = commonParamsProvider.get();
        ConnectivityObserver connectivity = connectivityProvider.get();
        // Arguments are positional: the signature, service URL, common query parameter and
        // connectivity sources, in that order.
        return new NetworkComponentImpl(client, config, commonQueryParamsProvider, connectivity);
    }
}
