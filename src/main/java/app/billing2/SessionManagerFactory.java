/*
 * Dagger factory that, on every get(), reads a CoroutineScope and an Analytics from its providers
 * and constructs a new ServiceConnectionImpl from them, with the scope as the first argument.
 */
package app.billing2;

import analytics.core.Analytics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionManagerFactory implements Factory {
  public final Provider<kotlinx.coroutines.CoroutineScope> dispatcherProvider;

  /**
   * Supplies the Analytics instance passed as the second constructor argument.
   */
  public final Provider<Analytics> authStoreProvider;

  public SessionManagerFactory(Provider<kotlinx.coroutines.CoroutineScope> dispatcherProvider,
      Provider<Analytics> authStoreProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.authStoreProvider = authStoreProvider;
  }

  @Override
  public Object get() {
    kotlinx.coroutines.CoroutineScope dispatcher = dispatcherProvider.get();
    Analytics authStore = authStoreProvider.get();
    return new ServiceConnectionImpl(dispatcher, authStore);
  }
}
