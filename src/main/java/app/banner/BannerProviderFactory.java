/*
 * Builds a new FullScreenBanner on every get(), pulling one value from each of its five providers
 * in constructor order: scope, dispatcher, adapter, activity and app info. Unlike the two banner
 * factories beside it, it takes no DisplayObstructions or Lifecycle.
 */
package app.banner;

import dagger.internal.Factory;

import android.app.Activity;

import ad.core.AdMediationAdapter;

import app.device.info.AppInfo;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class BannerProviderFactory implements Factory<FullScreenBanner> {
    public final Provider<AppInfo> deviceInfoProvider;

    public final Provider<CoroutineScope> scopeProvider;
    public final Provider<CoroutineDispatcher> dispatcherProvider;
    public final Provider<AdMediationAdapter> eventBusProvider;
    public final Provider<Activity> activityProvider;

    public BannerProviderFactory(Provider<CoroutineScope> scopeProvider,
                                 Provider<CoroutineDispatcher> dispatcherProvider,
                                 Provider<AdMediationAdapter> eventBusProvider,
                                 Provider<Activity> activityProvider,
                                 Provider<AppInfo> deviceInfoProvider) {
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.eventBusProvider = eventBusProvider;
        this.activityProvider = activityProvider;
        this.deviceInfoProvider = deviceInfoProvider;
    }

    @Override
    public FullScreenBanner get() {
        // Arguments are evaluated left to right, so the providers are queried in the order listed.
        // Under InventoryComponent's DoubleCheck wrapper this runs once per component.
        return new FullScreenBanner(
                scopeProvider.get(),
                dispatcherProvider.get(),
                eventBusProvider.get(),
                activityProvider.get(),
                deviceInfoProvider.get()
        );
    }
}
