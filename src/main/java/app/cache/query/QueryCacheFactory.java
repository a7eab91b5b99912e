package app.cache.query;

import app.cache.log.JsonParser;
import app.cache.store.CacheStore;
import app.context.wiring.ActivityGate;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.cache.StorageCache;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import o.a.b0;

/**
 * Resolves all seven providers on each get() and builds a new FelisHttpClientImpl; none passes
 * through l.b.b.a.
 */
public final class QueryCacheFactory implements l.b.c {
    public final m.a.a<JsonParser> logSink;
    public final m.a.a<CacheStore> cacheStore;
    public final m.a.a<StorageCache> storageCache;
    public final m.a.a<ActivityGate> clock;
    public final m.a.a<ConnectivityObserver> connectivity;
    public final m.a.a<CommonQueryParamsProvider> commonParams;
    public final m.a.a<b0> dispatcher;

    public QueryCacheFactory(m.a.a<JsonParser> logSink, m.a.a<CacheStore> cacheStore, m.a.a<StorageCache> storageCache, m.a.a<ActivityGate> clock, m.a.a<ConnectivityObserver> connectivity, m.a.a<CommonQueryParamsProvider> commonParams, m.a.a<b0> dispatcher) {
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
        JsonParser gsonWrapper = logSink.get();
        CacheStore provider = cacheStore.get();
        StorageCache metadataHandler = storageCache.get();
        ActivityGate timeProvider = clock.get();
        ConnectivityObserver netConn = connectivity.get();
        CommonQueryParamsProvider paramsProvider = commonParams.get();
        b0 io = dispatcher.get();
        // Argument order must match the FelisHttpClientImpl constructor. Match by type: logSink
        // supplies JsonParser, clock the ActivityGate, storageCache the StorageCache.
        return new FelisHttpClientImpl(gsonWrapper, provider, metadataHandler, timeProvider, netConn, paramsProvider, io);
    }
}
