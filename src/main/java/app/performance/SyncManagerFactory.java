package app.performance;

import analytics.core.Analytics;
import app.cache.log.JsonParser;
import app.device.info.AppInfo;
import com.ixtenix.felis.core.config.Config;
import o.a.d0;

/**
 * Resolves all five providers on every get(); a new PerformanceTrackerImpl is built each time.
 */
public final class SyncManagerFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<Analytics> settings;
    public final javax.inject.Provider<Config> config;
    public final javax.inject.Provider<AppInfo> listener;
    public final javax.inject.Provider<JsonParser> logSink;
    public final javax.inject.Provider<d0> scheduler;

    public SyncManagerFactory(javax.inject.Provider<Analytics> settings, javax.inject.Provider<Config> config, javax.inject.Provider<AppInfo> listener, javax.inject.Provider<JsonParser> logSink, javax.inject.Provider<d0> scheduler) {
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
