/*
 * Builds a SharedPrefsLastShowTimeStore per get from a SharedPreferences provider wrapped in a
 * DoubleCheck Lazy.
 */
package app.zenmevia;

import android.content.SharedPreferences;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LastShowTimeStoreFactory implements Factory<Object> {
  public final Provider<SharedPreferences> preferencesProvider;
  
  public LastShowTimeStoreFactory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }
  
  @Override
  public Object get() {
    // preferences are resolved lazily on first use
    Lazy<SharedPreferences> preferences = DoubleCheck.lazy(this.preferencesProvider);
    // The Lazy is new on every call, so each returned store keeps its own preferences instance
    // after its first Lazy.get.
    return new SharedPrefsLastShowTimeStore(preferences);
  }
}
