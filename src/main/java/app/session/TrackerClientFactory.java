package app.session;

import android.content.SharedPreferences;

import analytics.core.Analytics;
import app.cache.log.JsonParser;
import app.device.info.TimedAppInfo;
import o.a.d0;

public final class TrackerClientFactory implements l.b.c {
    public final m.a.a<SharedPreferences> prefs;
    public final m.a.a<SessionTracker> queue;
    public final m.a.a<d0> scheduler;
    public final m.a.a<JsonParser> logSink;
    public final m.a.a<Analytics> settings;
    public final m.a.a<TimedAppInfo> helper;

    public TrackerClientFactory(m.a.a<SharedPreferences> prefs, m.a.a<SessionTracker> queue, m.a.a<d0> scheduler, m.a.a<JsonParser> logSink, m.a.a<Analytics> settings, m.a.a<TimedAppInfo> helper) {
        this.prefs = prefs;
        this.queue = queue;
        this.scheduler = scheduler;
        this.logSink = logSink;
        this.settings = settings;
        this.helper = helper;
    }

    @Override
    public Object get() {
        // Only prefs goes through l.b.b.a without get(); the other five providers are resolved on
        // every call.
        l.a valueOfprefs = l.b.b.a(prefs);
        SessionTracker stats = queue.get();
        d0 executor = scheduler.get();
        JsonParser apiWrapper = logSink.get();
        Analytics preferences = settings.get();
        TimedAppInfo infoHelper = helper.get();
        // Argument order must match the SessionImpl constructor; queue supplies the SessionTracker
        // and helper the TimedAppInfo.
        return new SessionImpl(valueOfprefs, stats, executor, apiWrapper, preferences, infoHelper);
    }
}
