/*
 * Dagger factory that builds a new PurchaseGuard on every get(), resolving a PurchaseNotifier and
 * a SharedPreferences from its two providers at that moment. Whether those values are shared or
 * fresh is decided by the providers passed in.
 */
package app.billing2;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountStoreFactory implements Factory {
  public final Provider<PurchaseNotifier> coreServiceProvider;

  public final Provider<SharedPreferences> preferencesProvider;

  public AccountStoreFactory(Provider<PurchaseNotifier> coreServiceProvider,
      Provider<SharedPreferences> preferencesProvider) {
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
