package app.billing2;

import android.content.SharedPreferences;

import com.ixtenix.felis.core.config.Config;

import app.billing.repository.PurchaseRepository;

import l.b.b;
import l.b.c;

import m.a.a;

/**
 * Builds a new PaidUserImpl on every get().
 */
public final class StoreManagerFactory implements c {
  public final a<PurchaseNotifier> coreServiceProvider;

  public final a<Config> configProvider;

  public final a<PurchaseRepository> localStoreProvider;

  public final a<SharedPreferences> preferencesProvider;

  public final a<o.a.d0> dispatcherProvider;

  public final a<o.a.b0> executorProvider;

  public StoreManagerFactory(a<PurchaseNotifier> coreServiceProvider,
      a<Config> configProvider, a<PurchaseRepository> localStoreProvider,
      a<SharedPreferences> preferencesProvider,
      a<o.a.d0> dispatcherProvider,
      a<o.a.b0> executorProvider) {
    this.coreServiceProvider = coreServiceProvider;
    this.configProvider = configProvider;
    this.localStoreProvider = localStoreProvider;
    this.preferencesProvider = preferencesProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public Object get() {
    // The first five providers are resolved here, on the thread calling get(). The o.a.b0 provider
    // is not called; it is passed through b.a instead.
    PurchaseNotifier coreService = coreServiceProvider.get();
    Config config = configProvider.get();
    PurchaseRepository localStore = localStoreProvider.get();
    SharedPreferences preferences = preferencesProvider.get();
    o.a.d0 dispatcher = dispatcherProvider.get();
    // The executor is handed over lazily
    l.a executor = b.a(executorProvider);
    // Argument order matches the constructor's parameter order, with the executor last.
    return new PaidUserImpl(coreService, config, localStore, preferences, dispatcher, executor);
  }
}
