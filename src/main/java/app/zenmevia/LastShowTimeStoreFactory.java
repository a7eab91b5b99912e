package app.zenmevia;

import android.content.SharedPreferences;

public final class LastShowTimeStoreFactory implements l.b.c {
  public final m.a.a<SharedPreferences> preferencesProvider;
  
  public LastShowTimeStoreFactory(m.a.a<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }
  
  @Override
  public Object get() {
    // preferences are resolved lazily on first use
    l.a preferences = l.b.b.a(this.preferencesProvider);
    // Each get call creates a new SharedPrefsLastShowTimeStore; this factory keeps no instance
    // between calls.
    return new SharedPrefsLastShowTimeStore(preferences);
  }
}
