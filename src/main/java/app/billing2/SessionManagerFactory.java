package app.billing2;

import analytics.core.Analytics;

import l.b.c;

import m.a.a;

/**
 * Builds a new ServiceConnectionImpl on every get().
 */
public final class SessionManagerFactory implements c {
  public final a<o.a.d0> dispatcherProvider;

  public final a<Analytics> authStoreProvider;

  public SessionManagerFactory(a<o.a.d0> dispatcherProvider,
      a<Analytics> authStoreProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.authStoreProvider = authStoreProvider;
  }

  @Override
  public Object get() {
    // authStoreProvider supplies an Analytics instance, so wire it by its type rather than by its
    // name.
    o.a.d0 dispatcher = dispatcherProvider.get();
    Analytics authStore = authStoreProvider.get();
    return new ServiceConnectionImpl(dispatcher, authStore);
  }
}
