/*
 * Supplies an InitPlugin by handing the provided Context to InitPluginLoader's loadInitPlugin.
 */
package f.e.d.l.init.loader;

import android.content.Context;

import f.e.d.l.init.InitPlugin;

public final class StorageRepositoryFactory implements dagger.internal.Factory {
  public final javax.inject.Provider<Context> contextProvider;
  
  public StorageRepositoryFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }
  
  @Override
  public Object get() {
    return provideRepository(this.contextProvider.get());
  }
  
  /**
   * Static, so it can be called without a factory instance. get resolves the Context on each call
   * and delegates here.
   */
  public static InitPlugin provideRepository(Context context) {
    return InitPluginLoader.INSTANCE.loadInitPlugin(context);
  }
}
