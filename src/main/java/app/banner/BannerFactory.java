/*
 * Builds a new BannerImpl on each get() from seven providers, reading each one once per call and
 * passing the values in constructor order. Because it holds providers instead of values, the
 * scope, dispatcher, adapter and the rest are only fetched when a banner is built.
 */
package app.banner;

import dagger.internal.Factory;

import android.app.Activity;

import ad.core.AdMediationAdapter;

import com.ixtenix.felis.inventory.banner.BannerImpl;

import app.device.info.AppInfo;

import androidx.lifecycle.Lifecycle;

import app.device.DisplayObstructions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class BannerFactory implements Factory<BannerImpl> {
    public final Provider<AppInfo> deviceInfoProvider;
    public final Provider<DisplayObstructions> legacyDependenciesProvider;

    public final Provider<CoroutineScope> scopeProvider;
    public final Provider<CoroutineDispatcher> dispatcherProvider;
    public final Provider<AdMediationAdapter> eventBusProvider;
    public final Provider<Activity> activityProvider;
    public final Provider<Lifecycle> lifecycleProvider;

    /**
     * Callers must match this parameter order by type. InventoryComponent passes its field named
     * dispatcher (a CoroutineScope) first and its field named scope (a CoroutineDispatcher)
     * second.
     */
    public BannerFactory(Provider<CoroutineScope> scopeProvider,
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
    public BannerImpl get() {
        // There is no caching here: each call makes a fresh BannerImpl. InventoryComponent wraps
        // this factory in DoubleCheck to keep one banner per component.
        return new BannerImpl(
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
