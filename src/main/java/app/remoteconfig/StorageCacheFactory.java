/*
 * Builds a RemoteConfigCache from a StorageCache, the config metadata, AppInfo and
 * ServiceDiscovery. The first two are resolved on each get() call; AppInfo and ServiceDiscovery
 * are passed as Dagger Lazy handles, so the cache fetches them only when it first needs them and
 * then reuses the result.
 */
package app.remoteconfig;

import app.cache.prefs.ServiceDiscovery;
import app.device.info.AppInfo;

import com.ixtenix.felis.core.networking.cache.StorageCache;

public final class StorageCacheFactory implements dagger.internal.Factory {

    public final javax.inject.Provider<StorageCache> cacheProvider;

    public final javax.inject.Provider<RemoteConfigMetadata> infoProvider;

    public final javax.inject.Provider<AppInfo> clockProvider;

    public final javax.inject.Provider<ServiceDiscovery> handleProvider;

    public StorageCacheFactory(javax.inject.Provider<StorageCache> cacheProvider, javax.inject.Provider<RemoteConfigMetadata> infoProvider,
                               javax.inject.Provider<AppInfo> clockProvider, javax.inject.Provider<ServiceDiscovery> handleProvider) {
        this.cacheProvider = cacheProvider;
        this.infoProvider = infoProvider;
        this.clockProvider = clockProvider;
        this.handleProvider = handleProvider;
    }

    @Override
    public RemoteConfigCache get() {
        StorageCache jSRuntimeStorageCache = cacheProvider.get();
        RemoteConfigMetadata remoteConfigStorageDep = infoProvider.get();
        // Fresh handles per call mean each RemoteConfigCache caches its own AppInfo and
        // ServiceDiscovery; if the cache never calls get() on them, their suppliers never run.
        dagger.Lazy deviceInfoProvider = dagger.internal.DoubleCheck.lazy(clockProvider);
        dagger.Lazy stateHolder = dagger.internal.DoubleCheck.lazy(handleProvider);
        RemoteConfigCache remoteConfigRepositoryDepImpl =
                new RemoteConfigCache(jSRuntimeStorageCache, remoteConfigStorageDep, deviceInfoProvider, stateHolder);
        return remoteConfigRepositoryDepImpl;
    }
}
