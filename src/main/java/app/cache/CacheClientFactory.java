/*
 * Builds a new ExternalNetworkingService on each get call. The RestApi and
 * CommonQueryParamsProvider providers are wrapped as lazies, while the CoroutineDispatcher is
 * resolved at once.
 */
package app.cache;

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import kotlinx.coroutines.CoroutineDispatcher;

public final class CacheClientFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<RestApi> cacheSource;
    public final javax.inject.Provider<CommonQueryParamsProvider> commonParams;
    public final javax.inject.Provider<CoroutineDispatcher> dispatcher;

    public CacheClientFactory(javax.inject.Provider<RestApi> cacheSource, javax.inject.Provider<CommonQueryParamsProvider> commonParams, javax.inject.Provider<CoroutineDispatcher> dispatcher) {
        this.cacheSource = cacheSource;
        this.commonParams = commonParams;
        this.dispatcher = dispatcher;
    }

    @Override
    public Object get() {
        // DoubleCheck.lazy defers cacheSource.get() until the service first calls Lazy.get, then
        // keeps that one instance. Each get() here makes a fresh Lazy, so separate services never
        // share one Lazy.
        dagger.Lazy valueOfapiProvider = dagger.internal.DoubleCheck.lazy(cacheSource);
        dagger.Lazy valueOfparamsProvider = dagger.internal.DoubleCheck.lazy(commonParams);
        CoroutineDispatcher io = dispatcher.get();
        return new ExternalNetworkingService(valueOfapiProvider, valueOfparamsProvider, io);
    }
}
