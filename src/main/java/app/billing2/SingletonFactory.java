/*
 * Stateless Dagger factory whose get() returns a new PurchaseUtils each time; Holder.instance is
 * its one shared factory object.
 */
package app.billing2;

import dagger.internal.Factory;

public final class SingletonFactory implements Factory {
  @Override
  public Object get() {
    return new PurchaseUtils();
  }

  public static final class Holder {
    public static final SingletonFactory instance = new SingletonFactory();
  }
}
