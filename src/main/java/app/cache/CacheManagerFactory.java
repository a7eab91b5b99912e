/*
 * Creates a new CommonQueryParamsProviderImpl on each get call, resolving all seven providers
 * before the constructor runs. They are passed in the same order as the fields are declared, and
 * an exception from any provider's get aborts the whole build.
 */
package app.cache;

import android.content.Context;

import app.device.AccountManager;
import app.cache.info.SignatureProvider;
import app.device.info.AppInfo;
import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

public final class CacheManagerFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<Context> context;
    public final javax.inject.Provider<Config> preferences;
    public final javax.inject.Provider<Compliance> compliance;
    /**
     * The field names here do not follow their types: listener supplies AppInfo, networkState
     * supplies AccountManager, preferences supplies Config and deviceInfo supplies
     * SignatureProvider. The locals in get are named after the types instead.
     */
    public final javax.inject.Provider<AppInfo> listener;
    public final javax.inject.Provider<AccountManager> networkState;
    public final javax.inject.Provider<SignatureProvider> deviceInfo;
    public final javax.inject.Provider<ConnectivityObserver> connectivity;

    public CacheManagerFactory(javax.inject.Provider<Context> context, javax.inject.Provider<Config> preferences, javax.inject.Provider<Compliance> compliance, javax.inject.Provider<AppInfo> listener, javax.inject.Provider<AccountManager> networkState, javax.inject.Provider<SignatureProvider> deviceInfo, javax.inject.Provider<ConnectivityObserver> connectivity) {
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
        // Each provider is queried immediately and in this fixed order. Whether it returns a
        // shared or a new object depends on the binding behind it, not on this factory.
        Context context = this.context.get();
        Config config = preferences.get();
        Compliance compliance = this.compliance.get();
        AppInfo info = listener.get();
        AccountManager accountState = networkState.get();
        SignatureProvider deviceInfo = this.deviceInfo.get();
        ConnectivityObserver connectivityObserver = connectivity.get();
        return new CommonQueryParamsProviderImpl(context, config, compliance, info, accountState, deviceInfo, connectivityObserver);
    }
}
