package f.e.d.l.init.loader

import android.content.Context
import f.e.d.l.init.InitPlugin
import java.util.ServiceLoader

/**
 * Loader of at most one [InitPlugin].
 */
object InitPluginLoader {

    /**
     * Loads each discovered InitPlugin with the Context as it is found, then returns the only one,
     * or null when none is registered.
     */
    fun loadInitPlugin(context: Context): InitPlugin? {
        val clazz = InitPlugin::class.java
        val iterator = ServiceLoader.load(clazz, clazz.classLoader).iterator()
        val initPlugins = ArrayList<InitPlugin>()
        while (iterator.hasNext()) {
            val initPlugin = iterator.next()
            initPlugin.load(context)
            initPlugins.add(initPlugin)
        }
        // The count is checked only after loading, so with two registrations both load calls have
        // already run before the exception.
        if (initPlugins.size > 1) {
            throw IllegalStateException("Multiple implementations available when expecting only one for: '${clazz.name}'")
        }
        return initPlugins.firstOrNull()
    }
}
