package app.compliance.state.updater;

import analytics.core.Analytics;
import f.e.b.b.k.b.d.keys.ComplianceStorage;
import app.compliance.data.storage.ComplianceDataController;
import app.compliance.data.storage.JsonSerializer;
import app.compliance.preferences.PreferenceCollectionController;
import com.ixtenix.compliance.api.service.networking.NetworkingService;

/**
 * Factory for {@link ComplianceStateUpdater} binding with providers of the dependencies
 *
 */
public final class ConsentServiceFactory implements l.b.c {

    public final m.a.a<Analytics> settingsProvider;
    public final m.a.a<JsonSerializer> cacheProvider;
    public final m.a.a<NetworkingService> networkingProvider;
    public final m.a.a<ComplianceStorage> clientProvider;
    public final m.a.a<ComplianceDataController> storeProvider;
    public final m.a.a<UpdaterDefaults> schedulerFactoryProvider;
    public final m.a.a<PreferenceCollectionController> authProvider;

    /**
     * Parameters bind by position and type. Match each one by its type, not its name, when
     * reordering, or the constructor call below gets the wrong dependency.
     */
    public ConsentServiceFactory(m.a.a<Analytics> settingsProvider,
                                                m.a.a<JsonSerializer> cacheProvider,
                                                m.a.a<NetworkingService> networkingProvider,
                                                m.a.a<ComplianceStorage> clientProvider,
                                                m.a.a<ComplianceDataController> storeProvider,
                                                m.a.a<UpdaterDefaults> schedulerFactoryProvider,
                                                m.a.a<PreferenceCollectionController> authProvider) {

        this.settingsProvider = settingsProvider;
        this.cacheProvider = cacheProvider;
        this.networkingProvider = networkingProvider;
        this.clientProvider = clientProvider;
        this.storeProvider = storeProvider;
        this.schedulerFactoryProvider = schedulerFactoryProvider;
        this.authProvider = authProvider;
    }

    @Override
    public Object get() {
        // All seven providers are read on every call, so each get() builds a separate updater.
        // Argument order must match the ComplianceStateUpdater constructor exactly.
        return new ComplianceStateUpdater(settingsProvider.get(),
                                            cacheProvider.get(),
                                            networkingProvider.get(),
                                            clientProvider.get(),
                                            storeProvider.get(),
                                            schedulerFactoryProvider.get(),
                                            authProvider.get());
    }

}
