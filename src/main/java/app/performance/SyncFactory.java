package app.performance;

import app.device.info.AppInfo;
import o.a.d0;

/**
 * Each get() resolves AppInfo from listener and d0 from scheduler, then returns a new
 * PerformanceSync.
 */
public final class SyncFactory implements l.b.c {
    public final m.a.a<AppInfo> listener;
    public final m.a.a<d0> scheduler;

    public SyncFactory(m.a.a<AppInfo> listener, m.a.a<d0> scheduler) {
        this.listener = listener;
        this.scheduler = scheduler;
    }

    @Override
    public Object get() {
        AppInfo info = listener.get();
        d0 executor = scheduler.get();
        return new PerformanceSync(info, executor);
    }
}
