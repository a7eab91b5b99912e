package app.remoteconfig;

import android.content.Context;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;

import o.a.b0;

/**
 * Builds a new RemoteConfigQueryParams on each get(), resolving all four dependencies at that
 * time.
 */
public final class QueryParamsFactory implements l.b.c {

    public final m.a.a<Context> contextProvider;

    public final m.a.a<CommonQueryParamsProvider> queryParamsProvider;

    public final m.a.a<Compliance> complianceProvider;

    public final m.a.a<b0> dispatcherProvider;

    /**
     * The parameter order differs from the field order: Compliance comes second, before the
     * query-params supplier. Callers must pass them in this order.
     */
    public QueryParamsFactory(m.a.a<Context> contextProvider, m.a.a<Compliance> complianceProvider,
                              m.a.a<CommonQueryParamsProvider> queryParamsProvider,
                              m.a.a<b0> dispatcherProvider) {
        this.contextProvider = contextProvider;
        this.complianceProvider = complianceProvider;
        this.queryParamsProvider = queryParamsProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public RemoteConfigQueryParams get() {
        Context f = contextProvider.get();
        Compliance complianceManagerImpl = complianceProvider.get();
        CommonQueryParamsProvider commonQueryParamsProviderImpl = queryParamsProvider.get();
        b0 kotlinDispatcher = this.dispatcherProvider.get();
        // Compliance precedes the common query params here as well.
        RemoteConfigQueryParams networkQueryParams = new RemoteConfigQueryParams(f, complianceManagerImpl,
                commonQueryParamsProviderImpl, kotlinDispatcher);
        return networkQueryParams;
    }
}
