package app.session;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

import android.content.SharedPreferences;

public final class TrackerStoreFactory implements Factory<SessionTrackerImpl> {
    public final Provider<SharedPreferences> prefs;
    public final Provider<ForegroundDetector> tracker;

    public TrackerStoreFactory(Provider<SharedPreferences> prefs, Provider<ForegroundDetector> tracker) {
        this.prefs = prefs;
        this.tracker = tracker;
    }

    @Override
    public SessionTrackerImpl get() {
        // prefs is passed on through DoubleCheck.lazy without get(), while the ForegroundDetector is
        // resolved here.
        dagger.Lazy<SharedPreferences> valueOfprefs = DoubleCheck.lazy(prefs);
        ForegroundDetector connections = tracker.get();
        return new SessionTrackerImpl(valueOfprefs, connections);
    }
}
