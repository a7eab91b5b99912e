/*
 * Finds DeeplinkHandler implementations through ServiceLoader and loads each with the context. It
 * returns the only one, or null if none is registered.
 */
package felis.core.device.di

import android.content.Context
import felis.links.provider.DeeplinkHandler
import java.util.ServiceLoader

object DeeplinkHandlerLoader {
    fun loadHandler(context: Context): DeeplinkHandler? {
        // Every implementation is created and loaded before the count check runs.
        val deviceAdapters = ServiceLoader.load(
                DeeplinkHandler::class.java,
                DeeplinkHandler::class.java.classLoader)
                .iterator().asSequence().map {
                    it.load(context)
                    it
                }.toList()

        // Two or more implementations throw IllegalStateException.
        check(deviceAdapters.size <= 1) {
            "Multiple implementations available when expecting only one for: '${DeeplinkHandler::class.java.name}'"
        }

        return deviceAdapters.firstOrNull()
    }
}
