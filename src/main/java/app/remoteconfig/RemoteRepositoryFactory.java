package app.remoteconfig;

import com.ixtenix.felis.core.config.RemoteConfigRepository;

import kotlinx.coroutines.CoroutineScope;

/**
 * Depends on the RemoteConfigRepository interface, not the Impl. Each call builds a new ConfigImpl
 * with the CoroutineScope it resolves.
 */
public final class RemoteRepositoryFactory implements dagger.internal.Factory {

    public final javax.inject.Provider<RemoteConfigRepository> repositoryProvider;

    public final javax.inject.Provider<CoroutineScope> schedulerProvider;

    public RemoteRepositoryFactory(javax.inject.Provider<RemoteConfigRepository> providerLazy, javax.inject.Provider<CoroutineScope> providerLazy2) {
        repositoryProvider = providerLazy;
        schedulerProvider = providerLazy2;
    }

    @Override
    public ConfigImpl get() {
        RemoteConfigRepository b = repositoryProvider.get();
        CoroutineScope coroutineScope = schedulerProvider.get();
        ConfigImpl configImpl = new ConfigImpl(b, coroutineScope);
        return configImpl;
    }
}
