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
public final class ConsentProcessorFactory implements l.b.c {

    public final m.a.a<Analytics> settingsProvider;
    public final m.a.a<JsonSerializer> cacheProvider;
    public final m.a.a<NetworkingService> networkingProvider;
    public final m.a.a<ComplianceStorage> clientProvider;
    public final m.a.a<ComplianceDataController> storeProvider;
    public final m.a.a<AppInfo> configProvider;

    /**
     * Same dependencies as the state updater factory minus the last two, with AppInfo added at the
     * end. Keep positions aligned with ComplianceWebAppUpdater's constructor.
     */
    public ConsentProcessorFactory(m.a.a<Analytics> settingsProvider,
                                               m.a.a<JsonSerializer> cacheProvider,
                                               m.a.a<NetworkingService> networkingProvider,
                                               m.a.a<ComplianceStorage> clientProvider,
                                               m.a.a<ComplianceDataController> storeProvider,
                                               m.a.a<AppInfo> configProvider) {

        this.settingsProvider = settingsProvider;
        this.cacheProvider = cacheProvider;
        this.networkingProvider = networkingProvider;
        this.clientProvider = clientProvider;
        this.storeProvider = storeProvider;
        this.configProvider = configProvider;
    }

    @Override
    public Object get() {
        // Every call builds a new updater and reads each provider once, in constructor order.
        return new ComplianceWebAppUpdater(settingsProvider.get(),
                                            cacheProvider.get(),
                                            networkingProvider.get(),
                                            clientProvider.get(),
                                            storeProvider.get(),
                                            configProvider.get());
    }
}
