package app.felis.uid;

import android.content.Context;

import analytics.core.Analytics;
import o.a.b0;

/**
 * Each get() resolves all three providers and returns a new LocalFileUidProvider.
 */
public final class DiskStoreFactory implements l.b.c {
    public final m.a.a<Context> context;
    public final m.a.a<Analytics> preferences;
    public final m.a.a<b0> dispatcher;

    public DiskStoreFactory(m.a.a<Context> context, m.a.a<Analytics> preferences, m.a.a<b0> dispatcher) {
        this.context = context;
        this.preferences = preferences;
        this.dispatcher = dispatcher;
    }

    @Override
    public Object get() {
        Context context = this.context.get();
        Analytics prefs = preferences.get();
        // The field named preferences supplies Analytics.
        b0 io = dispatcher.get();
        return new LocalFileUidProvider(context, prefs, io);
    }
}
