/*
 * Dagger factory that builds a new VerificationRepositoryImpl on every get(), resolving all five
 * providers at that moment and passing their values positionally to the constructor. Nothing is
 * cached, so two calls give two repositories. get() returns a plain Object because the class
 * implements the raw Factory type, so a caller has to cast the result.
 */
package app.billing.repository;

import app.cache.log.JsonParser;

import f.e.d.g.b.network.VerificationApi;

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;

import app.device.info.AppInfo;

import kotlinx.coroutines.CoroutineScope;

public final class QueryParamsFactory implements dagger.internal.Factory {
    /**
     * Field names do not follow the held types: this field supplies the JsonParser, the next one
     * supplies the VerificationApi, and the local names in get() are mismatched in the same way.
     */
    public final javax.inject.Provider<JsonParser> clientProvider;
    public final javax.inject.Provider<VerificationApi> settingsProvider;
    public final javax.inject.Provider<CommonQueryParamsProvider> commonParamsProvider;
    public final javax.inject.Provider<AppInfo> deviceInfoProvider;
    public final javax.inject.Provider<CoroutineScope> schedulerProvider;

    public QueryParamsFactory(
            javax.inject.Provider<JsonParser> clientProvider,
            javax.inject.Provider<VerificationApi> settingsProvider,
            javax.inject.Provider<CommonQueryParamsProvider> commonParamsProvider,
            javax.inject.Provider<AppInfo> deviceInfoProvider,
            javax.inject.Provider<CoroutineScope> schedulerProvider) {
        this.clientProvider = clientProvider;
        this.settingsProvider = settingsProvider;
        this.commonParamsProvider = commonParamsProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public Object get() {
        JsonParser config = clientProvider.get();
        VerificationApi schedule = settingsProvider.get();
        CommonQueryParamsProvider client = commonParamsProvider.get();
        AppInfo deviceInfo = deviceInfoProvider.get();
        CoroutineScope scope = schedulerProvider.get();
        // Arguments are positional: JsonParser, VerificationApi, CommonQueryParamsProvider,
        // AppInfo, then the CoroutineScope value.
        return new VerificationRepositoryImpl(config, schedule, client, deviceInfo, scope);
    }
}
