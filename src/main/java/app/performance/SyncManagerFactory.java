package app.performance;

import analytics.core.Analytics;
import app.cache.log.JsonParser;
import app.device.info.AppInfo;
import com.ixtenix.felis.core.config.Config;
import o.a.d0;

/**
 * Resolves all five providers on every get(); a new PerformanceTrackerImpl is built each time.
 */
public final class SyncManagerFactory implements l.b.c {
    public final m.a.a<Analytics> settings;
    public final m.a.a<Config> config;
    public final m.a.a<AppInfo> listener;
    public final m.a.a<JsonParser> logSink;
    public final m.a.a<d0> scheduler;

    public SyncManagerFactory(m.a.a<Analytics> settings, m.a.a<Config> config, m.a.a<AppInfo> listener, m.a.a<JsonParser> logSink, m.a.a<d0> scheduler) {
        this.settings = settings;
        this.config = config;
        this.listener = listener;
        this.logSink = logSink;
        this.scheduler = scheduler;
    }

    @Override
    public Object get() {
        Analytics preferences = settings.get();
        Config configProvider = config.get();
        AppInfo appInfo = listener.get();
        JsonParser apiWrapper = logSink.get();
        d0 executor = scheduler.get();
        // Argument order must match the PerformanceTrackerImpl constructor; settings supplies
        // Analytics and logSink the JsonParser.
        return new PerformanceTrackerImpl(preferences, configProvider, appInfo, apiWrapper, executor);
    }
}
