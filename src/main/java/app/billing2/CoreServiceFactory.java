/*
 * Dagger factory whose get() takes a CoroutineScope from its provider and wraps it in a new
 * PurchaseNotifier, so each call yields a separate instance.
 */
package app.billing2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoreServiceFactory implements Factory {
  public final Provider<kotlinx.coroutines.CoroutineScope> dispatcherProvider;

  public CoreServiceFactory(Provider<kotlinx.coroutines.CoroutineScope> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public Object get() {
    kotlinx.coroutines.CoroutineScope dispatcher = dispatcherProvider.get();
    return new PurchaseNotifier(dispatcher);
  }
}
