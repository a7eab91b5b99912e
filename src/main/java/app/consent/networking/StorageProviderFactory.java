/*
 * Wraps a provider of ExternalNetworkingService so dependency injection can get an
 * ExternalNetworkingAdapter; each get() resolves the service at that moment and builds a new
 * adapter around it.
 */
package app.consent.networking;

import app.cache.ExternalNetworkingService;

/**
 * Factory for {@link ExternalNetworkingAdapter} binding a provider of {@link ExternalNetworkingService}
 *
 */
public final class StorageProviderFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<ExternalNetworkingService> provider;

    public StorageProviderFactory(javax.inject.Provider<ExternalNetworkingService> provider)
    {
        this.provider = provider;
    }

    @Override
    public Object get()
    {
        return new ExternalNetworkingAdapter(provider.get());
    }
}
