/*
 * Dagger factory that creates a HeartbeatStorage from SharedPreferences and a CoroutineDispatcher.
 * It reads both providers on every get(), so each call yields a new storage object over whatever
 * preferences the binding supplies.
 */
package app.di.session;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;

public final class SessionStoreProvider implements Factory {
    public final Provider<SharedPreferences> preferencesProvider;
    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public SessionStoreProvider(Provider<SharedPreferences> dependencySharedPreferencesProvider,
                                Provider<CoroutineDispatcher> dependencyDispatcherProvider) {
        this.preferencesProvider = dependencySharedPreferencesProvider;
        this.dispatcherProvider = dependencyDispatcherProvider;
    }

    @Override
    public Object get() {
        SharedPreferences dependencySharedPreferences = preferencesProvider.get();
        CoroutineDispatcher dependencyCoroutineDispatcher = dispatcherProvider.get();
        // Arguments go to the constructor in the order preferences, then dispatcher.
        return new HeartbeatStorage(dependencySharedPreferences, dependencyCoroutineDispatcher);
    }
}
