package app.remoteconfig;

import com.ixtenix.felis.core.config.RemoteConfigRepository;

import o.a.d0;

/**
 * Depends on the RemoteConfigRepository interface, not the Impl. Each call builds a new ConfigImpl
 * with the d0 it resolves.
 */
public final class RemoteRepositoryFactory implements l.b.c {

    public final m.a.a<RemoteConfigRepository> repositoryProvider;

    public final m.a.a<d0> schedulerProvider;

    public RemoteRepositoryFactory(m.a.a<RemoteConfigRepository> providerLazy, m.a.a<d0> providerLazy2) {
        repositoryProvider = providerLazy;
        schedulerProvider = providerLazy2;
    }

    @Override
    public ConfigImpl get() {
        RemoteConfigRepository b = repositoryProvider.get();
        d0 coroutineScope = schedulerProvider.get();
        ConfigImpl configImpl = new ConfigImpl(b, coroutineScope);
        return configImpl;
    }
}
