/*
 * Holds the provider graph for the plugin list. The Context is wrapped as an instance provider
 * that feeds PluginsFactory. Its result is memoized, so a successful PluginLoader load is reused
 * by every later get on this module.
 */
package f.e.d.j.plugin;

import android.content.Context;

import app.errorreporting.ErrorReportingService;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;

import java.util.List;

public final class PluginsModule implements Plugin {
  public javax.inject.Provider<Context> contextProvider;
  
  public javax.inject.Provider<List<ErrorReportingService>> pluginsProvider;
  
  public PluginsModule(Context context, PluginsScope pluginsScope) {
    this.contextProvider = InstanceFactory.create(context);
    // the plugin list is created once and cached
    this.pluginsProvider = DoubleCheck.provider(new PluginsFactory(this.contextProvider));
  }
}
