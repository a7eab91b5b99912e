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
public final class ConsentNotifierFactory implements l.b.c {

    public final m.a.a<Analytics> settingsProvider;
    public final m.a.a<Context> contextProvider;
    public final m.a.a<NetworkingService> networkingProvider;
    public final m.a.a<ComplianceStorage> clientProvider;
    public final m.a.a<ComplianceDataController> storeProvider;
    public final m.a.a<JsonSerializer> cacheProvider;

    /**
     * Unlike the other updater factories, Context sits second and JsonSerializer comes last. Keep
     * this order in step with GlobalVendorListUpdater's constructor.
     */
    public ConsentNotifierFactory(m.a.a<Analytics> settingsProvider,
                                                    m.a.a<Context> contextProvider,
                                                    m.a.a<NetworkingService> networkingProvider,
                                                    m.a.a<ComplianceStorage> clientProvider,
                                                    m.a.a<ComplianceDataController> storeProvider,
                                                    m.a.a<JsonSerializer> cacheProvider) {

        this.settingsProvider = settingsProvider;
        this.contextProvider = contextProvider;
        this.networkingProvider = networkingProvider;
        this.clientProvider = clientProvider;
        this.storeProvider = storeProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public Object get() {
        // Each call builds a new updater from fresh provider reads.
        return new GlobalVendorListUpdater(settingsProvider.get(),
                                             contextProvider.get(),
                                             networkingProvider.get(),
                                             clientProvider.get(),
                                             storeProvider.get(),
                                             cacheProvider.get());
    }

}
