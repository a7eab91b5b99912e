package app.cache.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.context.wiring.ActivityGate;

public final class PrefsCacheFactory implements l.b.c {
    public final m.a.a<Context> context;
    public final m.a.a<ActivityGate> clock;
    public final m.a.a<SharedPreferences> prefs;

    public PrefsCacheFactory(m.a.a<Context> context, m.a.a<ActivityGate> clock, m.a.a<SharedPreferences> prefs) {
        this.context = context;
        this.clock = clock;
        this.prefs = prefs;
    }

    @Override
    public Object get() {
        Context context = this.context.get();
        ActivityGate clock = this.clock.get();
        // Unlike context and clock, prefs is not resolved here; the provider is passed through
        // l.b.b.a to PrefsServiceDiscovery.
        l.a valueOfprefs = l.b.b.a(prefs);
        return new PrefsServiceDiscovery(context, clock, valueOfprefs);
    }
}
