/*
 * Builds an AdjustableBannerImpl from seven injected providers, calling each provider's get()
 * exactly once per factory call and forwarding the values in the order the constructor declares
 * them. It takes the same inputs as BannerFactory; only the type it builds differs.
 */
package app.banner;

import dagger.internal.Factory;

import android.app.Activity;

import ad.core.AdMediationAdapter;

import com.ixtenix.felis.inventory.banner.AdjustableBannerImpl;

import app.device.info.AppInfo;

import androidx.lifecycle.Lifecycle;

import app.device.DisplayObstructions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class AdjustableBannerFactory implements Factory<AdjustableBannerImpl> {
    public final Provider<AppInfo> deviceInfoProvider;
    public final Provider<DisplayObstructions> legacyDependenciesProvider;

    public final Provider<CoroutineScope> scopeProvider;
    public final Provider<CoroutineDispatcher> dispatcherProvider;
    public final Provider<AdMediationAdapter> eventBusProvider;
    public final Provider<Activity> activityProvider;
    public final Provider<Lifecycle> lifecycleProvider;

    /**
     * Each parameter is stored in the field of the same name. The fields are declared in a
     * different order, but callers must follow this parameter order. InventoryComponent passes the
     * CoroutineScope it keeps in its field named dispatcher first, and the CoroutineDispatcher in
     * its field named scope second.
     */
    public AdjustableBannerFactory(Provider<CoroutineScope> scopeProvider,
                                   Provider<CoroutineDispatcher> dispatcherProvider,
                                   Provider<AdMediationAdapter> eventBusProvider,
                                   Provider<Activity> activityProvider,
                                   Provider<DisplayObstructions> legacyDependenciesProvider,
                                   Provider<AppInfo> deviceInfoProvider,
                                   Provider<Lifecycle> lifecycleProvider) {
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.eventBusProvider = eventBusProvider;
        this.activityProvider = activityProvider;
        this.legacyDependenciesProvider = legacyDependenciesProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public AdjustableBannerImpl get() {
        // Each call returns a new instance. Sharing comes only from the DoubleCheck wrapper that
        // InventoryComponent puts around this factory, which keeps the first result as its
        // adjustableBanner.
        return new AdjustableBannerImpl(
                scopeProvider.get(),
                dispatcherProvider.get(),
                eventBusProvider.get(),
                activityProvider.get(),
                legacyDependenciesProvider.get(),
                deviceInfoProvider.get(),
                lifecycleProvider.get()
        );
    }
}
