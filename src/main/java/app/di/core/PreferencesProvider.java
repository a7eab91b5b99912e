/*
 * Dagger factory that opens SharedPreferences through FelisPrefsKt.openPreferences, using a
 * Context, an AppInfo and a set of PreferencesListener objects. Each get() reads all three
 * providers in field order and calls the static method. The listeners handed over are therefore
 * whatever the set provider returns at that moment.
 */
package app.di.core;

import android.content.Context;
import android.content.SharedPreferences;

import app.device.info.AppInfo;
import app.util.PreferencesListener;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import java.util.Set;
import javax.inject.Provider;

public final class PreferencesProvider implements Factory {

    public static SharedPreferences providePreferences(Context context,
                                                       AppInfo dependencyAppInfo,
                                                       Set<PreferencesListener> preferencesListeners) {
        SharedPreferences preferences = FelisPrefsKt.openPreferences(context, dependencyAppInfo, preferencesListeners);
        // Throws NullPointerException if opening the preferences yields null, so injected
        // preferences are never null.
        Preconditions.checkNotNull(preferences);
        return preferences;
    }

    public final Provider<Context> contextProvider;
    public final Provider<AppInfo> dependencyProvider;
    /**
     * Supplies the listener set, which is passed on unchecked; an empty set goes through as is.
     */
    public final Provider<Set<PreferencesListener>> setProvider;

    public PreferencesProvider(Provider<Context> contextProvider,
                               Provider<AppInfo> dependencyAppInfoProvider,
                               Provider<Set<PreferencesListener>> setProvider) {

        this.contextProvider = contextProvider;
        this.dependencyProvider = dependencyAppInfoProvider;
        this.setProvider = setProvider;
    }

    @Override
    public Object get() {
        return providePreferences(contextProvider.get(), dependencyProvider.get(), setProvider.get());
    }
}
