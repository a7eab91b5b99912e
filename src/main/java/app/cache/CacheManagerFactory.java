package app.cache;

import android.content.Context;

import app.device.AccountManager;
import app.cache.info.SignatureProvider;
import app.device.info.AppInfo;
import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

/**
 * Resolves all seven providers on every get() and returns a new CommonQueryParamsProviderImpl.
 */
public final class CacheManagerFactory implements l.b.c {
    public final m.a.a<Context> context;
    public final m.a.a<Config> preferences;
    public final m.a.a<Compliance> compliance;
    public final m.a.a<AppInfo> listener;
    public final m.a.a<AccountManager> networkState;
    public final m.a.a<SignatureProvider> deviceInfo;
    public final m.a.a<ConnectivityObserver> connectivity;

    public CacheManagerFactory(m.a.a<Context> context, m.a.a<Config> preferences, m.a.a<Compliance> compliance, m.a.a<AppInfo> listener, m.a.a<AccountManager> networkState, m.a.a<SignatureProvider> deviceInfo, m.a.a<ConnectivityObserver> connectivity) {
        this.context = context;
        this.preferences = preferences;
        this.compliance = compliance;
        this.listener = listener;
        this.networkState = networkState;
        this.deviceInfo = deviceInfo;
        this.connectivity = connectivity;
    }

    @Override
    public Object get() {
        Context context = this.context.get();
        Config config = preferences.get();
        Compliance compliance = this.compliance.get();
        AppInfo info = listener.get();
        AccountManager accountState = networkState.get();
        SignatureProvider deviceInfo = this.deviceInfo.get();
        ConnectivityObserver connectivityObserver = connectivity.get();
        // Argument order must match the CommonQueryParamsProviderImpl constructor. Match by type:
        // listener supplies AppInfo, networkState the AccountManager, deviceInfo the
        // SignatureProvider, preferences the Config.
        return new CommonQueryParamsProviderImpl(context, config, compliance, info, accountState, deviceInfo, connectivityObserver);
    }
}
