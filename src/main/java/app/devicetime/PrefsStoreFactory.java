/*
 * Builds one DeviceTimeStoreImpl per get from a single SharedPreferences provider.
 */
package app.devicetime;

import android.content.SharedPreferences;

public final class PrefsStoreFactory implements dagger.internal.Factory {
  public final javax.inject.Provider<SharedPreferences> preferencesProvider;
  
  public PrefsStoreFactory(javax.inject.Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }
  
  @Override
  public Object get() {
    // preferences are resolved lazily on first use
    dagger.Lazy preferences = dagger.internal.DoubleCheck.lazy(this.preferencesProvider);
    // Each call wraps the provider in a new Lazy, so two stores from this factory fetch their
    // preferences separately.
    return new DeviceTimeStoreImpl(preferences);
  }
}
