/*
 * Builds a new SharedPrefsInstanceIdStore on each get() call. The store receives a
 * DoubleCheck.lazy wrapper around the preferences provider, so SharedPreferences is resolved only
 * on first use and then cached.
 */
package analytics.firebase;

import android.content.SharedPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesModuleFactory implements Factory {
    public final Provider<SharedPreferences> preferencesProvider;

    @Override
    public Object get() {
        return new SharedPrefsInstanceIdStore(DoubleCheck.lazy(this.preferencesProvider));
    }

    public PreferencesModuleFactory(Provider<SharedPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }
}
