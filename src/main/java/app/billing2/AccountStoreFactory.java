package app.billing2;

import android.content.SharedPreferences;

import l.b.c;

import m.a.a;

/**
 * Builds a new PurchaseGuard on every get().
 */
public final class AccountStoreFactory implements c {
  public final a<PurchaseNotifier> coreServiceProvider;

  public final a<SharedPreferences> preferencesProvider;

  public AccountStoreFactory(a<PurchaseNotifier> coreServiceProvider,
      a<SharedPreferences> preferencesProvider) {
    this.coreServiceProvider = coreServiceProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public Object get() {
    PurchaseNotifier coreService = coreServiceProvider.get();
    SharedPreferences preferences = preferencesProvider.get();
    return new PurchaseGuard(coreService, preferences);
  }
}
