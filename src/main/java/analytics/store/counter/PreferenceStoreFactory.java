package analytics.store.counter;

import android.content.SharedPreferences;

import l.b.DoubleCheck;
import l.b.Factory;
import m.a.Provider;

/**
 * Builds a new VideoCounterImpl on every get() call.
 */
public final class PreferenceStoreFactory implements Factory {
    public final Provider<SharedPreferences> preferencesProvider;

    public PreferenceStoreFactory(Provider<SharedPreferences> provider) {
        this.preferencesProvider = provider;
    }

    @Override
    public Object get() {
        // Hands the wrapped preferences provider onward, not a SharedPreferences taken from it
        // here.
        return new VideoCounterImpl(DoubleCheck.a(this.preferencesProvider));
    }
}
