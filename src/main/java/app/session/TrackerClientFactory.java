package app.session;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

import android.content.SharedPreferences;

import analytics.core.Analytics;
import app.cache.log.JsonParser;
import app.device.info.TimedAppInfo;
import kotlinx.coroutines.CoroutineScope;

public final class TrackerClientFactory implements Factory<SessionImpl> {
    public final Provider<SharedPreferences> prefs;
    public final Provider<SessionTracker> queue;
    public final Provider<CoroutineScope> scheduler;
    public final Provider<JsonParser> logSink;
    public final Provider<Analytics> settings;
    public final Provider<TimedAppInfo> helper;

    public TrackerClientFactory(Provider<SharedPreferences> prefs, Provider<SessionTracker> queue, Provider<CoroutineScope> scheduler, Provider<JsonParser> logSink, Provider<Analytics> settings, Provider<TimedAppInfo> helper) {
        this.prefs = prefs;
        this.queue = queue;
        this.scheduler = scheduler;
        this.logSink = logSink;
        this.settings = settings;
        this.helper = helper;
    }

    @Override
    public SessionImpl get() {
        // Only prefs goes through DoubleCheck.lazy without get(); the other five providers are resolved on
        // every call.
        dagger.Lazy<SharedPreferences> valueOfprefs = DoubleCheck.lazy(prefs);
        SessionTracker stats = queue.get();
        CoroutineScope executor = scheduler.get();
        JsonParser apiWrapper = logSink.get();
        Analytics preferences = settings.get();
        TimedAppInfo infoHelper = helper.get();
        // Argument order must match the SessionImpl constructor; queue supplies the SessionTracker
        // and helper the TimedAppInfo.
        return new SessionImpl(valueOfprefs, stats, executor, apiWrapper, preferences, infoHelper);
    }
}
