package app.cache;

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import o.a.b0;

/**
 * Returns a new ExternalNetworkingService on every get().
 */
public final class CacheClientFactory implements l.b.c {
    public final m.a.a<RestApi> cacheSource;
    public final m.a.a<CommonQueryParamsProvider> commonParams;
    public final m.a.a<b0> dispatcher;

    public CacheClientFactory(m.a.a<RestApi> cacheSource, m.a.a<CommonQueryParamsProvider> commonParams, m.a.a<b0> dispatcher) {
        this.cacheSource = cacheSource;
        this.commonParams = commonParams;
        this.dispatcher = dispatcher;
    }

    @Override
    public Object get() {
        // cacheSource and commonParams pass through l.b.b.a without get(); only the dispatcher is
        // resolved here.
        l.a valueOfapiProvider = l.b.b.a(cacheSource);
        l.a valueOfparamsProvider = l.b.b.a(commonParams);
        b0 io = dispatcher.get();
        return new ExternalNetworkingService(valueOfapiProvider, valueOfparamsProvider, io);
    }
}
