package app.remoteconfig;

import android.content.Context;

import app.zenvario.ZenvaRioService;
import analytics.core.Analytics;
import app.device.info.AppInfo;
import app.device.CountryManager;
import app.device.PushNotifications;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.config.Config;

import o.a.b0;

/**
 * Ten suppliers feed RemoteConfigPostBody in the constructor's positional order.
 */
public final class ComplianceBoundFactory implements l.b.c {

    public final m.a.a<Context> contextProvider;
    public final m.a.a<AppInfo> clockProvider;
    public final m.a.a<Config> configProvider;
    public final m.a.a<PushNotifications> deviceProvider;
    public final m.a.a<CountryManager> localeProvider;
    public final m.a.a<InstalledAppsDeps> infoProvider;
    public final m.a.a<Analytics> appConfigProvider;
    public final m.a.a<Compliance> complianceProvider;
    public final m.a.a<ZenvaRioService> adProvider;
    public final m.a.a<b0> dispatcherProvider;

    /**
     * Constructor parameters follow the same order as the fields. Callers must pass them exactly
     * this way because several types are interchangeable only by position.
     */
    public ComplianceBoundFactory(m.a.a<Context> contextProvider, m.a.a<AppInfo> clockProvider,
                                  m.a.a<Config> configProvider, m.a.a<PushNotifications> deviceProvider,
                                  m.a.a<CountryManager> localeProvider, m.a.a<InstalledAppsDeps> infoProvider,
                                  m.a.a<Analytics> appConfigProvider, m.a.a<Compliance> complianceProvider,
                                  m.a.a<ZenvaRioService> adProvider, m.a.a<b0> dispatcherProvider) {
        this.contextProvider = contextProvider;
        this.clockProvider = clockProvider;
        this.configProvider = configProvider;
        this.deviceProvider = deviceProvider;
        this.localeProvider = localeProvider;
        this.infoProvider = infoProvider;
        this.appConfigProvider = appConfigProvider;
        this.complianceProvider = complianceProvider;
        this.adProvider = adProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    /**
     * Unlike ConnectivityFactory, nothing is wrapped. Every dependency, including Compliance and
     * the anti-addiction service, is resolved on each call before the body object is built.
     */
    @Override
    public RemoteConfigPostBody get() {
        Context f = contextProvider.get();
        AppInfo appInfosDeviceInfoProvider = this.clockProvider.get();
        Config config = configProvider.get();
        PushNotifications pushNotificationSubscriberImpl = deviceProvider.get();
        CountryManager countryManager = localeProvider.get();
        InstalledAppsDeps infoInstalledAppsProvider = infoProvider.get();
        Analytics firebaseConfigAppConfig = appConfigProvider.get();
        Compliance complianceManagerImpl = complianceProvider.get();
        ZenvaRioService zenvaRio = adProvider.get();
        b0 kotlinDispatcher = this.dispatcherProvider.get();
        // The argument order must match the RemoteConfigPostBody constructor. Keep it in step with
        // the field order above when adding a dependency.
        RemoteConfigPostBody configPostBody = new RemoteConfigPostBody(f, appInfosDeviceInfoProvider,
                config, pushNotificationSubscriberImpl, countryManager, infoInstalledAppsProvider, firebaseConfigAppConfig,
                complianceManagerImpl, zenvaRio, kotlinDispatcher);
        return configPostBody;
    }
}
