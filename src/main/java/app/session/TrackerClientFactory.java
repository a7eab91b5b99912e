/*
 * Assembles a SessionImpl on each get call from six dependencies. Only SharedPreferences is
 * deferred through DoubleCheck.lazy; the other five are fetched immediately.
 */
package app.session;

import android.content.SharedPreferences;

import analytics.core.Analytics;
import app.cache.log.JsonParser;
import app.device.info.TimedAppInfo;
import kotlinx.coroutines.CoroutineScope;

public final class TrackerClientFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<SharedPreferences> prefs;
    /**
     * queue carries SessionTracker and helper carries TimedAppInfo; rely on the declared types
     * when changing bindings.
     */
    public final javax.inject.Provider<SessionTracker> queue;
    public final javax.inject.Provider<CoroutineScope> scheduler;
    public final javax.inject.Provider<JsonParser> logSink;
    public final javax.inject.Provider<Analytics> settings;
    public final javax.inject.Provider<TimedAppInfo> helper;

    public TrackerClientFactory(javax.inject.Provider<SharedPreferences> prefs, javax.inject.Provider<SessionTracker> queue, javax.inject.Provider<CoroutineScope> scheduler, javax.inject.Provider<JsonParser> logSink, javax.inject.Provider<Analytics> settings, javax.inject.Provider<TimedAppInfo> helper) {
        this.prefs = prefs;
        this.queue = queue;
        this.scheduler = scheduler;
        this.logSink = logSink;
        this.settings = settings;
        this.helper = helper;
    }

    @Override
    public Object get() {
        // This Lazy is created first but resolves nothing yet. SharedPreferences is fetched once,
        // on the first Lazy.get inside SessionImpl, and reused after that.
        dagger.Lazy valueOfprefs = dagger.internal.DoubleCheck.lazy(prefs);
        SessionTracker stats = queue.get();
        CoroutineScope executor = scheduler.get();
        JsonParser apiWrapper = logSink.get();
        Analytics preferences = settings.get();
        TimedAppInfo infoHelper = helper.get();
        // Arguments follow the fetch order above, and every one except prefs is already a resolved
        // object when SessionImpl is constructed.
        return new SessionImpl(valueOfprefs, stats, executor, apiWrapper, preferences, infoHelper);
    }
}
