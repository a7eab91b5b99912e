package f.e.d.j.plugin;

import android.content.Context;

import app.errorreporting.ErrorReportingPlugin;

import java.util.List;

public final class PluginsModule implements Plugin {
  public javax.inject.Provider<Context> contextProvider;
  
  public javax.inject.Provider<List<ErrorReportingPlugin>> pluginsProvider;
  
  public PluginsModule(Context context, PluginsScope pluginsScope) {
    // Must be assigned first, because the plugins factory on the next step is built from this
    // field.
    this.contextProvider = l.b.d.a(context);
    // the plugin list is created once and cached
    this.pluginsProvider = l.b.b.b(new PluginsFactory(this.contextProvider));
  }
}
