package app.remoteconfig;

import app.cache.prefs.ServiceDiscovery;
import app.device.info.AppInfo;

import com.ixtenix.felis.core.networking.cache.StorageCache;

/**
 * The cache and metadata are resolved on every get().
 */
public final class StorageCacheFactory implements l.b.c {

    public final m.a.a<StorageCache> cacheProvider;

    public final m.a.a<RemoteConfigMetadata> infoProvider;

    public final m.a.a<AppInfo> clockProvider;

    public final m.a.a<ServiceDiscovery> handleProvider;

    public StorageCacheFactory(m.a.a<StorageCache> cacheProvider, m.a.a<RemoteConfigMetadata> infoProvider,
                               m.a.a<AppInfo> clockProvider, m.a.a<ServiceDiscovery> handleProvider) {
        this.cacheProvider = cacheProvider;
        this.infoProvider = infoProvider;
        this.clockProvider = clockProvider;
        this.handleProvider = handleProvider;
    }

    @Override
    public RemoteConfigCache get() {
        StorageCache jSRuntimeStorageCache = cacheProvider.get();
        RemoteConfigMetadata remoteConfigStorageDep = infoProvider.get();
        // AppInfo and ServiceDiscovery are wrapped with l.b.b.a instead of being resolved with
        // get(). Only the other two are fetched immediately.
        l.a deviceInfoProvider = l.b.b.a(clockProvider);
        l.a stateHolder = l.b.b.a(handleProvider);
        RemoteConfigCache remoteConfigRepositoryDepImpl =
                new RemoteConfigCache(jSRuntimeStorageCache, remoteConfigStorageDep, deviceInfoProvider, stateHolder);
        return remoteConfigRepositoryDepImpl;
    }
}
