/*
 * Creates a SessionTrackerImpl on each get call from a lazy SharedPreferences and a
 * ForegroundDetector.
 */
package app.session;

import android.content.SharedPreferences;

public final class TrackerStoreFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<SharedPreferences> prefs;
    public final javax.inject.Provider<ForegroundDetector> tracker;

    public TrackerStoreFactory(javax.inject.Provider<SharedPreferences> prefs, javax.inject.Provider<ForegroundDetector> tracker) {
        this.prefs = prefs;
        this.tracker = tracker;
    }

    @Override
    public Object get() {
        // Only SharedPreferences is deferred; the ForegroundDetector is fetched immediately and
        // handed over as a resolved object.
        dagger.Lazy valueOfprefs = dagger.internal.DoubleCheck.lazy(prefs);
        ForegroundDetector connections = tracker.get();
        return new SessionTrackerImpl(valueOfprefs, connections);
    }
}
