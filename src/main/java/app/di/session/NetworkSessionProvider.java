/*
 * Dagger factory that assembles a HeartbeatRequest from a Context, a HeartbeatApi, a Config, a
 * Compliance, a CommonQueryParamsProvider and a FelisHttpClient. On each get(), five of these come
 * from their providers at once. The HeartbeatApi provider is instead wrapped in a Lazy, so the API
 * object is obtained only when the request first uses it.
 */
package app.di.session;

import android.content.Context;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.client.FelisHttpClient;
import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class NetworkSessionProvider implements Factory {

    public final Provider<Context> contextProvider;
    /**
     * Supplies the HeartbeatApi, which is passed on only in lazy form.
     */
    public final Provider<HeartbeatApi> dependencyProvider;
    public final Provider<Config> configProvider;
    public final Provider<Compliance> complianceProvider;
    public final Provider<CommonQueryParamsProvider> queryParamsProvider;
    public final Provider<FelisHttpClient> httpClientProvider;

    public NetworkSessionProvider(Provider<Context> contextProvider, Provider<HeartbeatApi> dependencyHeartbeatApiProvider, Provider<Config> configProvider, Provider<Compliance> complianceProvider, Provider<CommonQueryParamsProvider> queryParamsProvider, Provider<FelisHttpClient> httpClientProvider) {
        this.contextProvider = contextProvider;
        this.dependencyProvider = dependencyHeartbeatApiProvider;
        this.configProvider = configProvider;
        this.complianceProvider = complianceProvider;
        this.queryParamsProvider = queryParamsProvider;
        this.httpClientProvider = httpClientProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        // DoubleCheck.lazy caches the first HeartbeatApi it obtains, so later reads through this
        // Lazy return that same object; a new Lazy is made on every get().
        Lazy<HeartbeatApi> dependencyApi = DoubleCheck.lazy(dependencyProvider);
        Config config = configProvider.get();
        Compliance compliance = complianceProvider.get();
        CommonQueryParamsProvider queryParamsProvider = this.queryParamsProvider.get();
        FelisHttpClient httpClient = this.httpClientProvider.get();
        return new HeartbeatRequest(context, dependencyApi, config, compliance, queryParamsProvider, httpClient);
    }
}
