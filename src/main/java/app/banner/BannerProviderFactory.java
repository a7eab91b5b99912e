package app.banner;

import android.app.Activity;

import ad.core.AdMediationAdapter;

import app.device.info.AppInfo;

import m.a.a;

import o.a.b0;
import o.a.d0;

/**
 * Five-provider variant with no DisplayObstructions or o_2 input. Each get() builds a new
 * FullScreenBanner from fresh provider calls.
 */
public final class BannerProviderFactory implements l.b.c<FullScreenBanner> {
    public final a<AppInfo> deviceInfoProvider;

    public final a<d0> scopeProvider;
    public final a<b0> dispatcherProvider;
    public final a<AdMediationAdapter> eventBusProvider;
    public final a<Activity> activityProvider;

    /**
     * The call in InventoryComponent must keep this order: d0, b0, mediation adapter, activity,
     * AppInfo.
     */
    public BannerProviderFactory(a<d0> scopeProvider,
                                 a<b0> dispatcherProvider,
                                 a<AdMediationAdapter> eventBusProvider,
                                 a<Activity> activityProvider,
                                 a<AppInfo> deviceInfoProvider) {
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.eventBusProvider = eventBusProvider;
        this.activityProvider = activityProvider;
        this.deviceInfoProvider = deviceInfoProvider;
    }

    @Override
    public FullScreenBanner get() {
        return new FullScreenBanner(
                scopeProvider.get(),
                dispatcherProvider.get(),
                eventBusProvider.get(),
                activityProvider.get(),
                deviceInfoProvider.get()
        );
    }
}
