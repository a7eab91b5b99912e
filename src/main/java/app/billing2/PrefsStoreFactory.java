package app.billing2;

import android.content.SharedPreferences;

import l.b.c;

import m.a.a;

public final class PrefsStoreFactory implements c {
  public final a<SharedPreferences> preferencesProvider;

  public PrefsStoreFactory(a<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public Object get() {
    // Each get() wraps the SharedPreferences from the provider in a new PrefsStore.
    SharedPreferences preferences = preferencesProvider.get();
    return new PrefsStore(preferences);
  }
}
