package app.devicetime;

import android.content.SharedPreferences;

public final class PrefsStoreFactory implements l.b.c {
  public final m.a.a<SharedPreferences> preferencesProvider;
  
  public PrefsStoreFactory(m.a.a<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }
  
  @Override
  public Object get() {
    // preferences are resolved lazily on first use
    l.a preferences = l.b.b.a(this.preferencesProvider);
    // Each get call constructs a new DeviceTimeStoreImpl; this factory caches nothing itself.
    return new DeviceTimeStoreImpl(preferences);
  }
}
