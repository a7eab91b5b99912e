/*
 * Dagger factory that creates a new PrefsStore on each get(), built around the SharedPreferences
 * its single provider returns for that call.
 */
package app.billing2;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrefsStoreFactory implements Factory {
  public final Provider<SharedPreferences> preferencesProvider;

  public PrefsStoreFactory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public Object get() {
    SharedPreferences preferences = preferencesProvider.get();
    return new PrefsStore(preferences);
  }
}
