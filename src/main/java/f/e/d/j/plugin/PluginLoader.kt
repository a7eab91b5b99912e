/*
 * Finds each ErrorReportingService registered through ServiceLoader and loads it with the Context.
 * Returns them in discovery order, or an empty list when none is registered.
 */
package f.e.d.j.plugin

import android.content.Context
import app.errorreporting.ErrorReportingService
import java.util.ServiceLoader

object PluginLoader {

    fun loadPlugins(context: Context): List<ErrorReportingService> {
        val clazz = ErrorReportingService::class.java
        val iterator = ServiceLoader.load(clazz, clazz.classLoader).iterator()
        val plugins = ArrayList<ErrorReportingService>()
        while (iterator.hasNext()) {
            val plugin = iterator.next()
            // Each service is loaded before it is added to the list.
            plugin.load(context)
            plugins.add(plugin)
        }
        return plugins
    }
}
