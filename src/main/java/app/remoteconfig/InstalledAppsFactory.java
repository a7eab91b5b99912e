package app.remoteconfig;

import com.ixtenix.felis.core.info.InstalledAppsProvider;

import o.a.b0;

/**
 * Pairs the installed-apps source with a b0. Both are resolved on each call, and every call builds
 * a new InstalledAppsDeps.
 */
public final class InstalledAppsFactory implements l.b.c {

    public final m.a.a<InstalledAppsProvider> installedAppsProvider;

    public final m.a.a<b0> dispatcherProvider;

    public InstalledAppsFactory(m.a.a<InstalledAppsProvider> providerLazy,
                                m.a.a<b0> providerLazy2) {
        installedAppsProvider = providerLazy;
        dispatcherProvider = providerLazy2;
    }

    @Override
    public InstalledAppsDeps get() {
        InstalledAppsProvider androidInstalledAppsProvider = installedAppsProvider.get();
        b0 kotlinDispatcher = this.dispatcherProvider.get();
        InstalledAppsDeps infoInstalledAppsProviderImpl = new InstalledAppsDeps(androidInstalledAppsProvider, kotlinDispatcher);
        return infoInstalledAppsProviderImpl;
    }
}
