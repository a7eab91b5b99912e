package app.billing.repository;

import app.cache.log.JsonParser;

import f.e.d.g.b.network.VerificationApi;

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;

import app.device.info.AppInfo;

import o.a.d0;

/**
 * Produces a new VerificationRepositoryImpl on each get(). Each of the five sources is asked once
 * per call.
 */
public final class QueryParamsFactory implements l.b.c {
    public final m.a.a<JsonParser> clientProvider;
    public final m.a.a<VerificationApi> settingsProvider;
    public final m.a.a<CommonQueryParamsProvider> commonParamsProvider;
    public final m.a.a<AppInfo> deviceInfoProvider;
    public final m.a.a<d0> schedulerProvider;

    public QueryParamsFactory(
            m.a.a<JsonParser> clientProvider,
            m.a.a<VerificationApi> settingsProvider,
            m.a.a<CommonQueryParamsProvider> commonParamsProvider,
            m.a.a<AppInfo> deviceInfoProvider,
            m.a.a<d0> schedulerProvider) {
        this.clientProvider = clientProvider;
        this.settingsProvider = settingsProvider;
        this.commonParamsProvider = commonParamsProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public Object get() {
        // A null provider field surfaces as a NullPointerException at its get() call, not at
        // construction.
        JsonParser config = clientProvider.get();
        VerificationApi schedule = settingsProvider.get();
        CommonQueryParamsProvider client = commonParamsProvider.get();
        AppInfo deviceInfo = deviceInfoProvider.get();
        d0 scope = schedulerProvider.get();
        // Arguments are positional: JsonParser, VerificationApi, CommonQueryParamsProvider,
        // AppInfo, then the d0 value.
        return new VerificationRepositoryImpl(config, schedule, client, deviceInfo, scope);
    }
}
