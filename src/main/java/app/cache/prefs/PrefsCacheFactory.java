/*
 * Creates a PrefsServiceDiscovery on each get call from a Context, an ActivityGate and a lazily
 * resolved SharedPreferences.
 */
package app.cache.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.context.wiring.ActivityGate;

public final class PrefsCacheFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<Context> context;
    public final javax.inject.Provider<ActivityGate> clock;
    public final javax.inject.Provider<SharedPreferences> prefs;

    public PrefsCacheFactory(javax.inject.Provider<Context> context, javax.inject.Provider<ActivityGate> clock, javax.inject.Provider<SharedPreferences> prefs) {
        this.context = context;
        this.clock = clock;
        this.prefs = prefs;
    }

    @Override
    public Object get() {
        Context context = this.context.get();
        ActivityGate clock = this.clock.get();
        // Only SharedPreferences is deferred. Context and ActivityGate are fetched before
        // construction, while prefs is fetched once, on the first Lazy.get inside
        // PrefsServiceDiscovery, so any failure in that provider shows up there and not here.
        dagger.Lazy valueOfprefs = dagger.internal.DoubleCheck.lazy(prefs);
        return new PrefsServiceDiscovery(context, clock, valueOfprefs);
    }
}
