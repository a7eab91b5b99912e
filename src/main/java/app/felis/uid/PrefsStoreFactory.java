package app.felis.uid;

import android.content.SharedPreferences;

public final class PrefsStoreFactory implements l.b.c {
    public final m.a.a<SharedPreferences> preferences;

    public PrefsStoreFactory(m.a.a<SharedPreferences> preferences) {
        this.preferences = preferences;
    }

    @Override
    public Object get() {
        // get() is not called on preferences; the provider is passed on through l.b.b.a.
        l.a valueOfprefs = l.b.b.a(preferences);
        return new PreferencesUidProvider(valueOfprefs);
    }
}
