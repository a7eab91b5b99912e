package app.session;

import android.content.SharedPreferences;

public final class TrackerStoreFactory implements l.b.c {
    public final m.a.a<SharedPreferences> prefs;
    public final m.a.a<ForegroundDetector> tracker;

    public TrackerStoreFactory(m.a.a<SharedPreferences> prefs, m.a.a<ForegroundDetector> tracker) {
        this.prefs = prefs;
        this.tracker = tracker;
    }

    @Override
    public Object get() {
        // prefs is passed on through l.b.b.a without get(), while the ForegroundDetector is
        // resolved here.
        l.a valueOfprefs = l.b.b.a(prefs);
        ForegroundDetector connections = tracker.get();
        return new SessionTrackerImpl(valueOfprefs, connections);
    }
}
