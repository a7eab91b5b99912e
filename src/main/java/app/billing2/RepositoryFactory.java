package app.billing2;

import android.content.Context;

import app.billing.repository.ProductRepository;
import app.billing.repository.PurchaseRepository;
import app.cache.log.JsonParser;

import com.ixtenix.felis.core.config.Config;

import l.b.c;

import m.a.a;

/**
 * Builds a new PurchaseProcessor on every get() from eight providers.
 */
public final class RepositoryFactory implements c {
  public final a<Context> contextProvider;

  public final a<Config> configProvider;

  public final a<ProductRepository> remoteSettingsProvider;

  public final a<PurchaseRepository> localStoreProvider;

  public final a<PurchaseNotifier> coreServiceProvider;

  public final a<JsonParser> notifierProvider;

  public final a<BillingConnection> appStateProvider;

  public final a<o.a.d0> dispatcherProvider;

  public RepositoryFactory(a<Context> contextProvider,
      a<Config> configProvider, a<ProductRepository> remoteSettingsProvider,
      a<PurchaseRepository> localStoreProvider,
      a<PurchaseNotifier> coreServiceProvider,
      a<JsonParser> notifierProvider,
      a<BillingConnection> appStateProvider,
      a<o.a.d0> dispatcherProvider) {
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
    // Several field names differ from what they supply. remoteSettingsProvider gives a
    // ProductRepository, localStoreProvider a PurchaseRepository, notifierProvider a JsonParser
    // and appStateProvider a BillingConnection. Wire them by type.
    Context context = contextProvider.get();
    Config config = configProvider.get();
    ProductRepository remoteSettings = remoteSettingsProvider.get();
    PurchaseRepository localStore = localStoreProvider.get();
    PurchaseNotifier coreService = coreServiceProvider.get();
    JsonParser notifier = notifierProvider.get();
    BillingConnection appState = appStateProvider.get();
    o.a.d0 dispatcher = dispatcherProvider.get();
    // Arguments follow the constructor's parameter order, and all eight providers are resolved
    // before the processor exists.
    return new PurchaseProcessor(context, config, remoteSettings, localStore, coreService, notifier, appState, dispatcher);
  }
}
