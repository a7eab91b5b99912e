/*
 * Dependency-injection factory that builds a new ComplianceViewImpl on each get(), passing the
 * AppInfo from configProvider and the CoroutineDispatcher from schedulerProvider in that order.
 */
package compliance.renderer;

import app.device.info.AppInfo;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * This class creates new instances of {@link ComplianceViewImpl} injected with needed dependencies
 *
 */
public final class SchedulerFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<AppInfo> configProvider;
    public final javax.inject.Provider<CoroutineDispatcher> schedulerProvider;

    public SchedulerFactory(javax.inject.Provider<AppInfo> configProvider,
                                               javax.inject.Provider<CoroutineDispatcher> schedulerProvider)
    {
        this.configProvider = configProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public Object get()
    {
        // Both providers are resolved on every call, so the view gets whatever dispatcher the
        // provider returns at that moment.
        return new ComplianceViewImpl(configProvider.get(),
                                     schedulerProvider.get() );
    }
}
