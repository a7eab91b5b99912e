/*
 * Assembles a new FelisHttpClientImpl on each get call, resolving all seven providers eagerly
 * before construction. None of them is wrapped lazily here, unlike the lazy wrapping in
 * CacheClientFactory.
 */
package app.cache.query;

import app.cache.log.JsonParser;
import app.cache.store.CacheStore;
import app.context.wiring.ActivityGate;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.cache.StorageCache;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import kotlinx.coroutines.CoroutineDispatcher;

public final class QueryCacheFactory implements dagger.internal.Factory {
    /**
     * logSink carries JsonParser and clock carries ActivityGate; go by the declared types, not the
     * names, when rewiring bindings.
     */
    public final javax.inject.Provider<JsonParser> logSink;
    public final javax.inject.Provider<CacheStore> cacheStore;
    public final javax.inject.Provider<StorageCache> storageCache;
    public final javax.inject.Provider<ActivityGate> clock;
    public final javax.inject.Provider<ConnectivityObserver> connectivity;
    public final javax.inject.Provider<CommonQueryParamsProvider> commonParams;
    public final javax.inject.Provider<CoroutineDispatcher> dispatcher;

    public QueryCacheFactory(javax.inject.Provider<JsonParser> logSink, javax.inject.Provider<CacheStore> cacheStore, javax.inject.Provider<StorageCache> storageCache, javax.inject.Provider<ActivityGate> clock, javax.inject.Provider<ConnectivityObserver> connectivity, javax.inject.Provider<CommonQueryParamsProvider> commonParams, javax.inject.Provider<CoroutineDispatcher> dispatcher) {
        this.logSink = logSink;
        this.cacheStore = cacheStore;
        this.storageCache = storageCache;
        this.clock = clock;
        this.connectivity = connectivity;
        this.commonParams = commonParams;
        this.dispatcher = dispatcher;
    }

    @Override
    public Object get() {
        // Providers are resolved in constructor-argument order, and each one's get runs before
        // FelisHttpClientImpl is built, so an exception from any of them means no client is
        // returned.
        JsonParser gsonWrapper = logSink.get();
        CacheStore provider = cacheStore.get();
        StorageCache metadataHandler = storageCache.get();
        ActivityGate timeProvider = clock.get();
        ConnectivityObserver netConn = connectivity.get();
        CommonQueryParamsProvider paramsProvider = commonParams.get();
        CoroutineDispatcher io = dispatcher.get();
        // Each call returns a separate client, so sharing one across callers depends on how this
        // binding is scoped, not on this factory.
        return new FelisHttpClientImpl(gsonWrapper, provider, metadataHandler, timeProvider, netConn, paramsProvider, io);
    }
}
