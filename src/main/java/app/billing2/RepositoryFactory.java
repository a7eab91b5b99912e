/*
 * Dagger factory that assembles a PurchaseProcessor from eight providers. Each get() pulls one
 * value from every provider and passes them all to the PurchaseProcessor constructor, so every
 * call produces a new processor. Whether its dependencies are shared between processors depends on
 * what each provider returns.
 */
package app.billing2;

import android.content.Context;

import app.billing.repository.ProductRepository;
import app.billing.repository.PurchaseRepository;
import app.cache.log.JsonParser;

import com.ixtenix.felis.core.config.Config;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepositoryFactory implements Factory {
  public final Provider<Context> contextProvider;

  public final Provider<Config> configProvider;

  public final Provider<ProductRepository> remoteSettingsProvider;

  public final Provider<PurchaseRepository> localStoreProvider;

  public final Provider<PurchaseNotifier> coreServiceProvider;

  public final Provider<JsonParser> notifierProvider;

  public final Provider<BillingConnection> appStateProvider;

  public final Provider<kotlinx.coroutines.CoroutineScope> dispatcherProvider;

  /**
   * The providers are only stored here; none of them is called until get().
   */
  public RepositoryFactory(Provider<Context> contextProvider,
      Provider<Config> configProvider, Provider<ProductRepository> remoteSettingsProvider,
      Provider<PurchaseRepository> localStoreProvider,
      Provider<PurchaseNotifier> coreServiceProvider,
      Provider<JsonParser> notifierProvider,
      Provider<BillingConnection> appStateProvider,
      Provider<kotlinx.coroutines.CoroutineScope> dispatcherProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.remoteSettingsProvider = remoteSettingsProvider;
    this.localStoreProvider = localStoreProvider;
    this.coreServiceProvider = coreServiceProvider;
    this.notifierProvider = notifierProvider;
    this.appStateProvider = appStateProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public Object get() {
    // The providers are queried in constructor order, so any side effect of creating one
    // dependency happens before the next one is requested.
    Context context = contextProvider.get();
    Config config = configProvider.get();
    ProductRepository remoteSettings = remoteSettingsProvider.get();
    PurchaseRepository localStore = localStoreProvider.get();
    PurchaseNotifier coreService = coreServiceProvider.get();
    JsonParser notifier = notifierProvider.get();
    BillingConnection appState = appStateProvider.get();
    kotlinx.coroutines.CoroutineScope dispatcher = dispatcherProvider.get();
    // The argument order must match PurchaseProcessor's constructor: Context, Config,
    // ProductRepository, PurchaseRepository, PurchaseNotifier, JsonParser, BillingConnection,
    // CoroutineScope.
    return new PurchaseProcessor(context, config, remoteSettings, localStore, coreService, notifier, appState, dispatcher);
  }
}
