package app.session;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

import android.content.SharedPreferences;

<<<<<<< HEAD
public final class TrackerStoreFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<SharedPreferences> prefs;
    public final javax.inject.Provider<ForegroundDetector> tracker;

    public TrackerStoreFactory(javax.inject.Provider<SharedPreferences> prefs, javax.inject.Provider<ForegroundDetector> tracker) {
=======
public final class TrackerStoreFactory implements Factory<SessionTrackerImpl> {
    public final Provider<SharedPreferences> prefs;
    public final Provider<ForegroundDetector> tracker;

    public TrackerStoreFactory(Provider<SharedPreferences> prefs, Provider<ForegroundDetector> tracker) {
>>>>>>> shared
        this.prefs = prefs;
        this.tracker = tracker;
    }

    @Override
    public SessionTrackerImpl get() {
        // prefs is passed on through DoubleCheck.lazy without get(), while the ForegroundDetector is
        // resolved here.
<<<<<<< HEAD
        dagger.Lazy valueOfprefs = dagger.internal.DoubleCheck.lazy(prefs);
=======
        dagger.Lazy<SharedPreferences> valueOfprefs = DoubleCheck.lazy(prefs);
>>>>>>> shared
        ForegroundDetector connections = tracker.get();
        return new SessionTrackerImpl(valueOfprefs, connections);
    }
}
