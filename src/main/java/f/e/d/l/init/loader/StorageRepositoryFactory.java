package f.e.d.l.init.loader;

import android.content.Context;

import f.e.d.l.init.InitPlugin;

public final class StorageRepositoryFactory implements l.b.c {
  public final m.a.a<Context> contextProvider;
  
  public StorageRepositoryFactory(m.a.a<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }
  
  @Override
  public Object get() {
    return provideRepository(this.contextProvider.get());
  }
  
  /**
   * Returns the StorageRepository result typed as InitPlugin; get resolves the context on every
   * call.
   */
  public static InitPlugin provideRepository(Context context) {
    return StorageRepository.provideRepository(context);
  }
}
