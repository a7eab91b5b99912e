/*
 * Dagger factory that assembles a new PaidUserImpl on each get() call from a PurchaseNotifier, a
 * Config, a PurchaseRepository, SharedPreferences, a CoroutineScope and a deferred
 * CoroutineDispatcher.
 */
package app.billing2;

import android.content.SharedPreferences;

import com.ixtenix.felis.core.config.Config;

import app.billing.repository.PurchaseRepository;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoreManagerFactory implements Factory {
  public final Provider<PurchaseNotifier> coreServiceProvider;

  public final Provider<Config> configProvider;

  public final Provider<PurchaseRepository> localStoreProvider;

  public final Provider<SharedPreferences> preferencesProvider;

  public final Provider<kotlinx.coroutines.CoroutineScope> dispatcherProvider;

  /**
   * Only wrapped, never queried in get(), so a failure while creating the dispatcher surfaces at
   * the first Lazy.get() rather than here.
   */
  public final Provider<kotlinx.coroutines.CoroutineDispatcher> executorProvider;

  public StoreManagerFactory(Provider<PurchaseNotifier> coreServiceProvider,
      Provider<Config> configProvider, Provider<PurchaseRepository> localStoreProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<kotlinx.coroutines.CoroutineScope> dispatcherProvider,
      Provider<kotlinx.coroutines.CoroutineDispatcher> executorProvider) {
    this.coreServiceProvider = coreServiceProvider;
    this.configProvider = configProvider;
    this.localStoreProvider = localStoreProvider;
    this.preferencesProvider = preferencesProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public Object get() {
    // The first five providers are resolved here, on the thread calling get(). The kotlinx.coroutines.CoroutineDispatcher provider
    // is not called; it is passed through b.a instead.
    PurchaseNotifier coreService = coreServiceProvider.get();
    Config config = configProvider.get();
    PurchaseRepository localStore = localStoreProvider.get();
    SharedPreferences preferences = preferencesProvider.get();
    kotlinx.coroutines.CoroutineScope dispatcher = dispatcherProvider.get();
    // The executor is handed over lazily
    dagger.Lazy executor = dagger.internal.DoubleCheck.lazy(executorProvider);
    // DoubleCheck.lazy memoizes: the first executor.get() calls executorProvider once, and later
    // calls return that same dispatcher, even across threads. A new Lazy is made on each get(), so
    // each PaidUserImpl resolves its own. The arguments follow the constructor order: notifier,
    // config, repository, preferences, scope, then the lazy dispatcher.
    return new PaidUserImpl(coreService, config, localStore, preferences, dispatcher, executor);
  }
}
