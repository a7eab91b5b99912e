/*
 * Supplies ComplianceStateUpdater objects to dependency injection. It takes seven providers,
 * including one for UpdaterDefaults and one for PreferenceCollectionController. Every lookup waits
 * until get(), which resolves the providers in declaration order and hands the results to the
 * updater constructor.
 */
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
public final class ConsentServiceFactory implements dagger.internal.Factory {

    public final javax.inject.Provider<Analytics> settingsProvider;
    public final javax.inject.Provider<JsonSerializer> cacheProvider;
    public final javax.inject.Provider<NetworkingService> networkingProvider;
    public final javax.inject.Provider<ComplianceStorage> clientProvider;
    public final javax.inject.Provider<ComplianceDataController> storeProvider;
    /**
     * Despite their names, schedulerFactoryProvider yields UpdaterDefaults and authProvider yields
     * the PreferenceCollectionController; they fill the last two constructor arguments in that
     * order.
     */
    public final javax.inject.Provider<UpdaterDefaults> schedulerFactoryProvider;
    public final javax.inject.Provider<PreferenceCollectionController> authProvider;

    public ConsentServiceFactory(javax.inject.Provider<Analytics> settingsProvider,
                                                javax.inject.Provider<JsonSerializer> cacheProvider,
                                                javax.inject.Provider<NetworkingService> networkingProvider,
                                                javax.inject.Provider<ComplianceStorage> clientProvider,
                                                javax.inject.Provider<ComplianceDataController> storeProvider,
                                                javax.inject.Provider<UpdaterDefaults> schedulerFactoryProvider,
                                                javax.inject.Provider<PreferenceCollectionController> authProvider) {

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
        // Every call resolves all seven providers and returns a separate updater. Java evaluates
        // every argument before the constructor runs, so if a provider throws, no updater is
        // created.
        return new ComplianceStateUpdater(settingsProvider.get(),
                                            cacheProvider.get(),
                                            networkingProvider.get(),
                                            clientProvider.get(),
                                            storeProvider.get(),
                                            schedulerFactoryProvider.get(),
                                            authProvider.get());
    }

}
