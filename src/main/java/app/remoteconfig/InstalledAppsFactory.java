/*
 * Supplies InstalledAppsDeps, the type ComplianceBoundFactory takes as one of its ten
 * dependencies, by combining the installed-apps source with a coroutine dispatcher.
 */
package app.remoteconfig;

import com.ixtenix.felis.core.info.InstalledAppsProvider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Pairs the installed-apps source with a CoroutineDispatcher. Both are resolved on each call, and every call builds
 * a new InstalledAppsDeps.
 */
public final class InstalledAppsFactory implements dagger.internal.Factory {

    public final javax.inject.Provider<InstalledAppsProvider> installedAppsProvider;

    public final javax.inject.Provider<CoroutineDispatcher> dispatcherProvider;

    /**
     * The first argument becomes the installed-apps supplier and the second the dispatcher
     * supplier; their type arguments differ, so passing them the other way round does not compile.
     */
    public InstalledAppsFactory(javax.inject.Provider<InstalledAppsProvider> providerLazy,
                                javax.inject.Provider<CoroutineDispatcher> providerLazy2) {
        installedAppsProvider = providerLazy;
        dispatcherProvider = providerLazy2;
    }

    @Override
    public InstalledAppsDeps get() {
        InstalledAppsProvider androidInstalledAppsProvider = installedAppsProvider.get();
        CoroutineDispatcher kotlinDispatcher = this.dispatcherProvider.get();
        InstalledAppsDeps infoInstalledAppsProviderImpl = new InstalledAppsDeps(androidInstalledAppsProvider, kotlinDispatcher);
        return infoInstalledAppsProviderImpl;
    }
}
