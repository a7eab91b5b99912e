package app.plugin.loader

import android.content.Context
import app.plugin.api.ContextPlugin
import java.util.ServiceLoader

/**
 * [PluginLoader] loads the [ContextPlugin] implementation.
 */
public object PluginLoader {

    /**
     * Loads every available [ContextPlugin] with [context] and returns the only one, or null when none is available.
     */
    @JvmStatic
    public fun findPlugin(
        context: Context
    ): ContextPlugin? {
        val iterator: Iterator<ContextPlugin> =
            ServiceLoader.load(ContextPlugin::class.java, ContextPlugin::class.java.classLoader).iterator()

        // this MUST have only one implementation!
        val list = ArrayList<ContextPlugin>()
        // Every implementation found is loaded with the context before the count check, so with
        // duplicates each one has already run load.
        while (iterator.hasNext()) {
            val plugin = iterator.next()
            plugin.load(context)
            list.add(plugin)
        }
        // Two or more implementations throw instead of one being picked.
        if (list.size > 1) {
            throw IllegalStateException(
                "Multiple implementations available when expecting only one for: '" +
                    ContextPlugin::class.java.name + '\''
            )
        }
        // Null when no implementation is found.
        return list.firstOrNull()
    }
}
