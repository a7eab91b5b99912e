/*
 * Gathers the ten dependencies of a RemoteConfigPostBody and builds one on demand. The constructor
 * only stores the suppliers; get() then asks every supplier once, in field order, and passes the
 * ten results straight to the RemoteConfigPostBody constructor. Nothing is cached here, so each
 * get() call yields a new body, and whether its dependencies are shared across bodies depends only
 * on the injected suppliers.
 */
package app.remoteconfig;

import android.content.Context;

import app.zenvario.ZenvaRioService;
import analytics.core.Analytics;
import app.device.info.AppInfo;
import app.device.CountryManager;
import app.device.PushNotifications;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.config.Config;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ComplianceBoundFactory implements dagger.internal.Factory {

    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<AppInfo> clockProvider;
    public final javax.inject.Provider<Config> configProvider;
    public final javax.inject.Provider<PushNotifications> deviceProvider;
    public final javax.inject.Provider<CountryManager> localeProvider;
    public final javax.inject.Provider<InstalledAppsDeps> infoProvider;
    public final javax.inject.Provider<Analytics> appConfigProvider;
    public final javax.inject.Provider<Compliance> complianceProvider;
    public final javax.inject.Provider<ZenvaRioService> adProvider;
    public final javax.inject.Provider<CoroutineDispatcher> dispatcherProvider;

    /**
     * Each parameter is stored under the field of the same name; no supplier is called here, so
     * creating the factory resolves none of the dependencies.
     */
    public ComplianceBoundFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<AppInfo> clockProvider,
                                  javax.inject.Provider<Config> configProvider, javax.inject.Provider<PushNotifications> deviceProvider,
                                  javax.inject.Provider<CountryManager> localeProvider, javax.inject.Provider<InstalledAppsDeps> infoProvider,
                                  javax.inject.Provider<Analytics> appConfigProvider, javax.inject.Provider<Compliance> complianceProvider,
                                  javax.inject.Provider<ZenvaRioService> adProvider, javax.inject.Provider<CoroutineDispatcher> dispatcherProvider) {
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
     * All ten suppliers are resolved before the body is built, so an exception from any one of
     * them means no RemoteConfigPostBody is created, while the suppliers earlier in the list have
     * already run.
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
        CoroutineDispatcher kotlinDispatcher = this.dispatcherProvider.get();
        // Arguments follow the constructor's positional order, which is the field order above; for
        // example the Analytics from appConfigProvider goes seventh.
        RemoteConfigPostBody configPostBody = new RemoteConfigPostBody(f, appInfosDeviceInfoProvider,
                config, pushNotificationSubscriberImpl, countryManager, infoInstalledAppsProvider, firebaseConfigAppConfig,
                complianceManagerImpl, zenvaRio, kotlinDispatcher);
        return configPostBody;
    }
}
