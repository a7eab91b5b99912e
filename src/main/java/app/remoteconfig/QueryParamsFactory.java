/*
 * Builds a RemoteConfigQueryParams from a Context, the Compliance object, the shared query
 * parameter source and a coroutine dispatcher. The constructor only keeps the four suppliers; each
 * get() call resolves them all and returns a new instance.
 */
package app.remoteconfig;

import android.content.Context;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class QueryParamsFactory implements dagger.internal.Factory {

    public final javax.inject.Provider<Context> contextProvider;

    public final javax.inject.Provider<CommonQueryParamsProvider> queryParamsProvider;

    public final javax.inject.Provider<Compliance> complianceProvider;

    public final javax.inject.Provider<CoroutineDispatcher> dispatcherProvider;

    /**
     * Parameter order differs from field order: Compliance comes second and
     * CommonQueryParamsProvider third, and get() passes them to RemoteConfigQueryParams in this
     * same parameter order, not in field order.
     */
    public QueryParamsFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<Compliance> complianceProvider,
                              javax.inject.Provider<CommonQueryParamsProvider> queryParamsProvider,
                              javax.inject.Provider<CoroutineDispatcher> dispatcherProvider) {
        this.contextProvider = contextProvider;
        this.complianceProvider = complianceProvider;
        this.queryParamsProvider = queryParamsProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public RemoteConfigQueryParams get() {
        // All four are resolved before construction, so a supplier that throws prevents the
        // instance from being built.
        Context f = contextProvider.get();
        Compliance complianceManagerImpl = complianceProvider.get();
        CommonQueryParamsProvider commonQueryParamsProviderImpl = queryParamsProvider.get();
        CoroutineDispatcher kotlinDispatcher = this.dispatcherProvider.get();
        RemoteConfigQueryParams networkQueryParams = new RemoteConfigQueryParams(f, complianceManagerImpl,
                commonQueryParamsProviderImpl, kotlinDispatcher);
        return networkQueryParams;
    }
}
