/*
 * Creates a PerformanceSync on each get call from an AppInfo and a CoroutineScope, both resolved
 * before construction.
 */
package app.performance;

import app.device.info.AppInfo;
import kotlinx.coroutines.CoroutineScope;

public final class SyncFactory implements dagger.internal.Factory {
    /**
     * listener carries AppInfo and scheduler carries CoroutineScope; the types, not the names, fix
     * what is injected.
     */
    public final javax.inject.Provider<AppInfo> listener;
    public final javax.inject.Provider<CoroutineScope> scheduler;

    public SyncFactory(javax.inject.Provider<AppInfo> listener, javax.inject.Provider<CoroutineScope> scheduler) {
        this.listener = listener;
        this.scheduler = scheduler;
    }

    @Override
    public Object get() {
        AppInfo info = listener.get();
        CoroutineScope executor = scheduler.get();
        return new PerformanceSync(info, executor);
    }
}
