/*
 * Supplies a PreferencesUidProvider on each get call, handing it SharedPreferences as a Lazy.
 */
package app.felis.uid;

import android.content.SharedPreferences;

public final class PrefsStoreFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<SharedPreferences> preferences;

    public PrefsStoreFactory(javax.inject.Provider<SharedPreferences> preferences) {
        this.preferences = preferences;
    }

    @Override
    public Object get() {
        // The Lazy fetches SharedPreferences on its first get and caches it; nothing is read from
        // the provider here.
        dagger.Lazy valueOfprefs = dagger.internal.DoubleCheck.lazy(preferences);
        return new PreferencesUidProvider(valueOfprefs);
    }
}
