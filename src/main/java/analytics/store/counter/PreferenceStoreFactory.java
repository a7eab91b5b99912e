/*
 * Builds a new VideoCounterImpl on each get, giving it a DoubleCheck lazy over the
 * SharedPreferences provider, so the preferences are obtained only when first needed and then
 * reused.
 */
package analytics.store.counter;

import android.content.SharedPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PreferenceStoreFactory implements Factory {
    public final Provider<SharedPreferences> preferencesProvider;

    public PreferenceStoreFactory(Provider<SharedPreferences> provider) {
        this.preferencesProvider = provider;
    }

    @Override
    public Object get() {
        return new VideoCounterImpl(DoubleCheck.lazy(this.preferencesProvider));
    }
}
