package app.billing2;

import l.b.c;

public final class SingletonFactory implements c {
  @Override
  public Object get() {
    return new PurchaseUtils();
  }

  /**
   * Shared instance of this stateless factory; each get() still returns a new PurchaseUtils.
   */
  public static final class Holder {
    public static final SingletonFactory instance = new SingletonFactory();
  }
}
