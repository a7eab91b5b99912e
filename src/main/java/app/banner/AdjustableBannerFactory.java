package app.banner;

import android.app.Activity;

import ad.core.AdMediationAdapter;

import com.ixtenix.felis.inventory.banner.AdjustableBannerImpl;

import app.device.info.AppInfo;

import j.p.o_2;

import app.device.DisplayObstructions;

import m.a.a;

import o.a.b0;
import o.a.d0;

/**
 * Builds an AdjustableBannerImpl from seven providers. Each get() asks every provider again and
 * returns a new instance, so nothing is kept between calls.
 */
public final class AdjustableBannerFactory implements l.b.c<AdjustableBannerImpl> {
    public final a<AppInfo> deviceInfoProvider;
    public final a<DisplayObstructions> legacyDependenciesProvider;

    public final a<d0> scopeProvider;
    public final a<b0> dispatcherProvider;
    public final a<AdMediationAdapter> eventBusProvider;
    public final a<Activity> activityProvider;
    public final a<o_2> lifecycleProvider;

    public AdjustableBannerFactory(a<d0> scopeProvider,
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
    public AdjustableBannerImpl get() {
        // Arguments follow this factory's constructor order: the d0 value first, the b0 value
        // second. Callers are matched by type, not by the field names.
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
