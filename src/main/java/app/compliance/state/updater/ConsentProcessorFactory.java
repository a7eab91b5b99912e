/*
 * Creates ComplianceWebAppUpdater instances for dependency injection. The constructor keeps six
 * providers. Each get() resolves all of them in one fixed order and passes the results straight
 * into a newly built updater, so the factory holds no state beyond the providers.
 */
package app.compliance.state.updater;

import analytics.core.Analytics;
import f.e.b.b.k.b.d.keys.ComplianceStorage;
import app.compliance.data.storage.ComplianceDataController;
import app.compliance.data.storage.JsonSerializer;
import app.device.info.AppInfo;
import com.ixtenix.compliance.api.service.networking.NetworkingService;

/**
 * Factory for {@link ComplianceWebAppUpdater} binding with providers of the dependencies
 *
 */
public final class ConsentProcessorFactory implements dagger.internal.Factory {

    /**
     * The argument order differs from the vendor list factory: the serializer comes second and
     * AppInfo last, so provider positions cannot be swapped between the two factories.
     */
    public final javax.inject.Provider<Analytics> settingsProvider;
    public final javax.inject.Provider<JsonSerializer> cacheProvider;
    public final javax.inject.Provider<NetworkingService> networkingProvider;
    public final javax.inject.Provider<ComplianceStorage> clientProvider;
    public final javax.inject.Provider<ComplianceDataController> storeProvider;
    public final javax.inject.Provider<AppInfo> configProvider;

    public ConsentProcessorFactory(javax.inject.Provider<Analytics> settingsProvider,
                                               javax.inject.Provider<JsonSerializer> cacheProvider,
                                               javax.inject.Provider<NetworkingService> networkingProvider,
                                               javax.inject.Provider<ComplianceStorage> clientProvider,
                                               javax.inject.Provider<ComplianceDataController> storeProvider,
                                               javax.inject.Provider<AppInfo> configProvider) {

        this.settingsProvider = settingsProvider;
        this.cacheProvider = cacheProvider;
        this.networkingProvider = networkingProvider;
        this.clientProvider = clientProvider;
        this.storeProvider = storeProvider;
        this.configProvider = configProvider;
    }

    @Override
    public Object get() {
        // A new ComplianceWebAppUpdater is built on each call, and configProvider supplies the
        // AppInfo argument, which the other two updater factories here do not take.
        return new ComplianceWebAppUpdater(settingsProvider.get(),
                                            cacheProvider.get(),
                                            networkingProvider.get(),
                                            clientProvider.get(),
                                            storeProvider.get(),
                                            configProvider.get());
    }
}
