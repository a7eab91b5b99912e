/*
 * Finds ZenvaRioService providers with ServiceLoader, calls load(Unit) on each one, and returns
 * the only instance or null.
 */
package app.token

import app.zenvario.ZenvaRioService
import felis.callback.Loader
import java.util.ServiceLoader

object ServiceLocator {

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun loadSingle(): ZenvaRioService? {
        val clazz = ZenvaRioService::class.java
        val iterator = ServiceLoader.load(clazz, clazz.classLoader).iterator()
        val list = ArrayList<Loader<Unit>>()
        while (iterator.hasNext()) {
            val loader = iterator.next() as Loader<Unit>
            loader.load(Unit)
            list.add(loader)
        }
        // Runs after every provider is loaded, so a second provider's load still runs before the
        // exception.
        if (list.size > 1) {
            throw IllegalStateException("Multiple implementations available when expecting only one for: '${clazz.simpleName}'")
        }

        return list.firstOrNull() as ZenvaRioService?
    }
}
