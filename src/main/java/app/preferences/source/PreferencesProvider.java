/*
 * Exposes the CoreComponent's SharedPreferences as a Provider. It asks the component again on
 * every get() call, and Preconditions.checkNotNull throws if the component returns null.
 */
package app.preferences.source;

import android.content.SharedPreferences;

import app.di.CoreComponent;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PreferencesProvider implements Provider {
    public final CoreComponent source;

    @Override
    public Object get() {
        SharedPreferences prefs = this.source.getPreferences();
        Preconditions.checkNotNull(prefs);

        return prefs;
    }

    public PreferencesProvider(CoreComponent source) {
        this.source = source;
    }
}
