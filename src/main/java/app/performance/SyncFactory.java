package app.performance;

import app.device.info.AppInfo;
import o.a.d0;

/**
 * Each get() resolves AppInfo from listener and d0 from scheduler, then returns a new
 * PerformanceSync.
 */
public final class SyncFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<AppInfo> listener;
    public final javax.inject.Provider<d0> scheduler;

    public SyncFactory(javax.inject.Provider<AppInfo> listener, javax.inject.Provider<d0> scheduler) {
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
