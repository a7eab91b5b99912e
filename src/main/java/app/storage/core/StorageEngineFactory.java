package app.storage.core;

import analytics.core.Analytics;
import app.felis.uid.LocalFileUidProvider;
import app.felis.uid.PreferencesUidProvider;
import app.felis.uid.UidProvider;
import o.a.b0;
import o.a.d0;

/**
 * Each get() builds a new UidRetrieverImpl; nothing is cached in this factory.
 */
public final class StorageEngineFactory implements l.b.c {
    public final m.a.a<UidProvider[]> store;
    public final m.a.a<PreferencesUidProvider> otherUidProvider;
    public final m.a.a<LocalFileUidProvider> localUidProvider;
    public final m.a.a<Analytics> preferences;
    public final m.a.a<d0> scope;
    public final m.a.a<b0> dispatcher;

    public StorageEngineFactory(m.a.a<UidProvider[]> store, m.a.a<PreferencesUidProvider> otherUidProvider, m.a.a<LocalFileUidProvider> localUidProvider, m.a.a<Analytics> preferences, m.a.a<d0> scope, m.a.a<b0> dispatcher) {
        this.store = store;
        this.otherUidProvider = otherUidProvider;
        this.localUidProvider = localUidProvider;
        this.preferences = preferences;
        this.scope = scope;
        this.dispatcher = dispatcher;
    }

    @Override
    public Object get() {
        // store and dispatcher are passed on through l.b.b.a without calling get() here, so they
        // are not resolved when this factory runs; the other four are.
        l.a valueOfprovider = l.b.b.a(store);
        PreferencesUidProvider uidPrefs = otherUidProvider.get();
        LocalFileUidProvider uidCache = localUidProvider.get();
        Analytics prefs = preferences.get();
        d0 executor = scope.get();
        l.a io = l.b.b.a(dispatcher);
        // Argument order must match the UidRetrieverImpl constructor; go by the types, since
        // preferences supplies Analytics.
        return new UidRetrieverImpl(valueOfprovider, uidPrefs, uidCache, prefs, executor, io);
    }
}
