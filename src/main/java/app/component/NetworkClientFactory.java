/*
 * On every get(), resolves a SignatureProvider, a ServiceUrlProvider, a CommonQueryParamsProvider
 * and a ConnectivityObserver from their providers and hands them, in that order, to a new
 * NetworkComponentImpl. Nothing is cached, so each call builds a separate component. The result
 * comes back as a plain Object because the raw Factory type is implemented.
 */
package app.component;

import app.cache.info.SignatureProvider;

import app.cache.prefs.ServiceUrlProvider;

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

public final class NetworkClientFactory implements dagger.internal.Factory {
    /**
     * clientProvider supplies the SignatureProvider and configProvider supplies the
     * ServiceUrlProvider; the field names do not follow those types.
     */
    public final javax.inject.Provider<SignatureProvider> clientProvider;
    public final javax.inject.Provider<ServiceUrlProvider> configProvider;
    public final javax.inject.Provider<CommonQueryParamsProvider> commonParamsProvider;
    public final javax.inject.Provider<ConnectivityObserver> connectivityProvider;

    public NetworkClientFactory(
            javax.inject.Provider<SignatureProvider> clientProvider,
            javax.inject.Provider<ServiceUrlProvider> configProvider,
            javax.inject.Provider<CommonQueryParamsProvider> commonParamsProvider,
            javax.inject.Provider<ConnectivityObserver> connectivityProvider) {
        this.clientProvider = clientProvider;
        this.configProvider = configProvider;
        this.commonParamsProvider = commonParamsProvider;
        this.connectivityProvider = connectivityProvider;
    }

    @Override
    public Object get() {
        SignatureProvider client = clientProvider.get();
        ServiceUrlProvider config = configProvider.get();
        CommonQueryParamsProvider commonQueryParamsProvider = commonParamsProvider.get();
        ConnectivityObserver connectivity = connectivityProvider.get();
        return new NetworkComponentImpl(client, config, commonQueryParamsProvider, connectivity);
    }
}
