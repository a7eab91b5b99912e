package app.billing2;

import l.b.c;

import m.a.a;

public final class CoreServiceFactory implements c {
  public final a<o.a.d0> dispatcherProvider;

  public CoreServiceFactory(a<o.a.d0> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public Object get() {
    // Each get() creates a new PurchaseNotifier, and no instance is kept here.
    o.a.d0 dispatcher = dispatcherProvider.get();
    return new PurchaseNotifier(dispatcher);
  }
}
