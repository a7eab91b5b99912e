package app.banner;

import android.app.Activity;

import ad.core.AdMediationAdapter;

import com.ixtenix.felis.inventory.banner.BannerImpl;

import app.device.info.AppInfo;

import j.p.o_2;

import app.device.DisplayObstructions;

import m.a.a;

import o.a.b0;
import o.a.d0;

/**
 * Same wiring as AdjustableBannerFactory, but yields a BannerImpl. Every get() asks all seven
 * providers again and returns a new object.
 */
public final class BannerFactory implements l.b.c<BannerImpl> {
    public final a<AppInfo> deviceInfoProvider;
    public final a<DisplayObstructions> legacyDependenciesProvider;

    public final a<d0> scopeProvider;
    public final a<b0> dispatcherProvider;
    public final a<AdMediationAdapter> eventBusProvider;
    public final a<Activity> activityProvider;
    public final a<o_2> lifecycleProvider;

    /**
     * InventoryComponent passes its dispatcher field (a d0) into scopeProvider and its scope field
     * (a b0) into dispatcherProvider. The names here and there do not line up, so go by type.
     */
    public BannerFactory(a<d0> scopeProvider,
                         a<b0> dispatcherProvider,
                         a<AdMediationAdapter> eventBusProvider,
                         a<Activity> activityProvider,
                         a<DisplayObstructions> legacyDependenciesProvider,
                         a<AppInfo> deviceInfoProvider,
                         a<o_2> lifecycleProvider) {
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
