package compliance.renderer;

import app.device.info.AppInfo;
import o.a.b0;

/**
 * This class creates new instances of {@link ComplianceViewImpl} injected with needed dependencies
 *
 */
public final class SchedulerFactory implements l.b.c {
    public final m.a.a<AppInfo> configProvider;
    public final m.a.a<b0> schedulerProvider;

    public SchedulerFactory(m.a.a<AppInfo> configProvider,
                                               m.a.a<b0> schedulerProvider)
    {
        this.configProvider = configProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public Object get()
    {
        // Each call returns a new view. Arguments follow the constructor order: config first, then
        // the scheduler.
        return new ComplianceViewImpl(configProvider.get(),
                                     schedulerProvider.get() );
    }
}
