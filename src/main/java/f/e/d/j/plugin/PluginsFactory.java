package f.e.d.j.plugin;

import android.content.Context;

import app.errorreporting.ErrorReportingService;
import dagger.internal.Preconditions;


import java.util.List;

public final class PluginsFactory implements dagger.internal.Factory {
  public final javax.inject.Provider<Context> contextProvider;
  
  public PluginsFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }
  
  @Override
  public Object get() {
    return providePlugins(this.contextProvider.get());
  }
  
  /**
   * Static, so the list can be built without a factory instance; the PluginsListModule result
   * passes through Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static List<ErrorReportingService> providePlugins(Context context) {
    List<ErrorReportingService> plugins = PluginLoader.INSTANCE.loadPlugins(context);
    Preconditions.checkNotNullFromProvides(plugins);
    return plugins;
  }
}
