/*
 * Builds a GlobalVendorListUpdater for dependency injection from six providers passed in at
 * construction. The constructor only stores the providers and resolves nothing. Each get() asks
 * every provider once and passes the results by position to the updater's constructor. Whether the
 * dependencies are fresh or shared between calls is up to the providers, not this class.
 */
package app.compliance.state.updater;

import analytics.core.Analytics;
import android.content.Context;
import f.e.b.b.k.b.d.keys.ComplianceStorage;
import app.compliance.data.storage.ComplianceDataController;
import app.compliance.data.storage.JsonSerializer;
import com.ixtenix.compliance.api.service.networking.NetworkingService;

/**
 * Factory for {@link GlobalVendorListUpdater} binding with providers of the dependencies
 *
 */
public final class ConsentNotifierFactory implements dagger.internal.Factory {

    /**
     * Field names do not match their types: settingsProvider supplies the Analytics argument,
     * clientProvider the ComplianceStorage and cacheProvider the JsonSerializer, so keep each one
     * wired to its type when editing.
     */
    public final javax.inject.Provider<Analytics> settingsProvider;
    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<NetworkingService> networkingProvider;
    public final javax.inject.Provider<ComplianceStorage> clientProvider;
    public final javax.inject.Provider<ComplianceDataController> storeProvider;
    public final javax.inject.Provider<JsonSerializer> cacheProvider;

    public ConsentNotifierFactory(javax.inject.Provider<Analytics> settingsProvider,
                                                    javax.inject.Provider<Context> contextProvider,
                                                    javax.inject.Provider<NetworkingService> networkingProvider,
                                                    javax.inject.Provider<ComplianceStorage> clientProvider,
                                                    javax.inject.Provider<ComplianceDataController> storeProvider,
                                                    javax.inject.Provider<JsonSerializer> cacheProvider) {

        this.settingsProvider = settingsProvider;
        this.contextProvider = contextProvider;
        this.networkingProvider = networkingProvider;
        this.clientProvider = clientProvider;
        this.storeProvider = storeProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public Object get() {
        // Argument order must match the GlobalVendorListUpdater constructor, and a new updater
        // object is created on every call.
        return new GlobalVendorListUpdater(settingsProvider.get(),
                                             contextProvider.get(),
                                             networkingProvider.get(),
                                             clientProvider.get(),
                                             storeProvider.get(),
                                             cacheProvider.get());
    }

}
